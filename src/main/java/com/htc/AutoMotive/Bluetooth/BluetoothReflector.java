package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class BluetoothReflector 
{
	public BluetoothReflector()
	{}
	public boolean createBond(BluetoothDevice device)
	{
        boolean Result = false;
        Class<?> btDeviceInstance;
        
        Log.d("LocalBluetoothDevice", "createBond");
        
        try {
            btDeviceInstance = Class.forName("android.bluetooth.BluetoothDevice");
             
            Class<?>[] paramSets = new Class<?>[1];
            
            //ParamSets contains the parameters for the constructor
            //the constructor has only one parameter
            paramSets[0] = String.class;
            
            //Getting the hidden constructor with the paramters supplied above
            Constructor<?> cstr = btDeviceInstance.getDeclaredConstructor(paramSets);
            
            //we set the accessible flag on the constructor, because it has
            //the wrong access level. This is preventing access checks.
            cstr.setAccessible(true);
        
            //now we instantiate the class through the constructor, instead of using newInstance
            //we are using the constructor instead, so we can provide the parameter at this point.
            Object arg = cstr.newInstance(device.getAddress());

            //prepare the method which creates a bond
            //from the BluetoothDevice on which it was called.
            Method m = btDeviceInstance.getDeclaredMethod("createBond");
        
            //the following removes the "access-checks" for this method.
            m.setAccessible(true);

            //invoke returns the value that is returned from createBond
            //so we can query if our attempt was successfull.
            Result = (Boolean) m.invoke(arg); 
        
        
        } catch (Exception e) {
                Log.d("LocalBluetoothDevice", "createBond() exception");
                e.printStackTrace();
        }
        
        return Result;
	}
	
	//利用reflection的方法來判斷UUID是否存在
	public boolean isUuidPresentHandsFree(ParcelUuid[] uuidArray)
	{
        boolean Result = false;
        Class   cl;
        
        Log.d("LocalBluetoothDevice", "isUuidPresentHandsFree");
        
        try {
            cl = Class.forName("android.bluetooth.BluetoothUuid");

            //Find Handsfree UUID
            ParcelUuid myID = (ParcelUuid) cl.getField("HFP").get(cl);
            
            //the method is static
            Object obj = null;
            
            //create method
            Method cmd = cl.getDeclaredMethod("containsAnyUuid", ParcelUuid[].class, ParcelUuid[].class); 
            
            //set rights
            cmd.setAccessible(true);

            //invoke   
            Object passParams[] = {uuidArray, new ParcelUuid[] {myID}};
            Result = (Boolean) cmd.invoke(obj, passParams );
            
            
            
        } catch (Exception e) {
                Log.d("LocalBluetoothDevice", "isUuidPresentHandsFree() exception");
                e.printStackTrace();
        }
        
        return Result;
	}
	
	//利用reflection的方法來判斷UUID是否存在
	public boolean isUuidPresentAudioSink(ParcelUuid[] uuidArray)
	{
        boolean Result = false;
        Class   cl;
        
        
        Log.d("LocalBluetoothDevice", "isUuidPresentAudioSink");
        
        try {
            cl = Class.forName("android.bluetooth.BluetoothUuid");

            //Find AudioSink UUID
            ParcelUuid myID = (ParcelUuid) cl.getField("A2DP_SINK").get(cl);
            
            //the method is static
            Object obj = null;
            
            //create method
            Method cmd = cl.getDeclaredMethod("containsAnyUuid", ParcelUuid[].class, ParcelUuid[].class); 
            
            //set rights 
            cmd.setAccessible(true);

            //invoke
            Object passParams[] = {uuidArray, new ParcelUuid[] {myID}};
            Result = (Boolean) cmd.invoke(obj, passParams );
            
        } catch (Exception e) {
                Log.d("LocalBluetoothDevice", "isUuidPresentAudioSink() exception");
                e.printStackTrace();
        }
        
        return Result;
	}
}
