/*
 * Loads the sender's contact photo off the main thread and hands it to the activity.
 * doInBackground runs loadContactPhoto on a worker thread. onPostExecute then runs on the main
 * thread and passes the bitmap to updateUi; the bitmap is null when no photo was found. The task
 * arguments and the progress values are ignored.
 */
package com.htc.AutoMotive.TTS;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ContactPhotoTask extends AsyncTask<Object, Integer, Bitmap> {
    final TTSActivity activity;

    ContactPhotoTask(TTSActivity a) {
        this.activity=a; 
    }

        /*
         * do the photo load task in the background thread.
         */
        @Override
        protected Bitmap doInBackground(Object... params) {
            return loadPhoto(params);
        }

        protected Bitmap loadPhoto(final Object... params) {
            return activity.loadContactPhoto();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            ignoreProgress(progress);
        }

        protected void ignoreProgress(final Integer... progress) {}

        /*
         * after the photo loaded, set it to the view.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            showPhoto(result);
        }

        protected void showPhoto(Bitmap result) {
        	activity.updateUi(result);
        }

    }
