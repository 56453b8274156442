package com.htc.AutoMotive.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reader over a file that drops a leading UTF-8 byte order mark (EF BB BF) and decodes the rest
 * with the platform default charset.
 */
public class BomSkippingReader extends Reader {

    private final PushbackInputStream pushbackStream;
    private final InputStreamReader reader;

    public BomSkippingReader(String fileName) throws IOException {
        byte bom[] = new byte[3];
        byte skipBytes = 0;
        
        FileInputStream fis = new FileInputStream(fileName);
        
        // The pushback capacity of 3 matches the largest number of bytes that are ever pushed
        // back.
        pushbackStream = new PushbackInputStream(fis, 3);

        // read first 3 bytes into bom buffer
        int read = pushbackStream.read(bom, 0, bom.length);
        // Skip BOM
        if (read >= 3 && bom[0] == -17 && bom[1] == -69 && bom[2] == -65) {
            skipBytes = 3;
        } else {
            skipBytes = 0;
        }

        // A file with no BOM pushes back all bytes that were read, for example 2 of 2. With a BOM
        // nothing is pushed back, since read - 3 is 0.
        if (read - skipBytes > 0) {
            // Put back the bytes that follow the BOM
            pushbackStream.unread(bom, skipBytes, read - skipBytes);
        } else if (read < -1) {
            pushbackStream.unread(bom, 0, 0);
        }
    
        // Built only after the pushback, so the reader's first byte is the first byte after the
        // BOM.
        reader = new InputStreamReader(pushbackStream);

    }

    @Override
    public void close() throws IOException {
        if (reader != null) {
            reader.close();
        }
        if (pushbackStream != null) {
            pushbackStream.close();
        }

    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        return reader.read(cbuf, off, len);
    }

}
