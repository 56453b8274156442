package com.htc.AutoMotive.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter
{

    private DataSetObservable observable;

    public PagerAdapter()
    {
        observable = new DataSetObservable();
    }

    public abstract int getCount();

    public int getItemPosition(Object obj)
    {
        // -1 is returned for every item.
        return -1;
    }

    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        // Subclasses that create pages must override this.
        throw new UnsupportedOperationException(
                (new StringBuilder()).append("Required method instantiateItem was not overridden").toString());
    }

    public abstract boolean isViewFromObject(View view, Object obj);

    void registerDataSetObserver(DataSetObserver datasetobserver)
    {
        // The observable is set in the constructor; the null check only guards against it being
        // cleared.
        if (observable != null)
        {
            observable.registerObserver(datasetobserver);
        }
    }

    public void restoreState(Parcelable parcelable, ClassLoader classloader)
    {
    }

    public Parcelable saveState()
    {
        return null;
    }

    public void startUpdate(ViewGroup viewgroup)
    {
    }

    /** Tells the pager that the page count changed. */
    public void notifyDataSetChanged()
    {
        observable.notifyChanged();
    }

    void unregisterDataSetObserver(DataSetObserver datasetobserver)
    {
        if (observable != null)
        {
            observable.unregisterObserver(datasetobserver);
        }
    }

    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        throw new UnsupportedOperationException(
                (new StringBuilder()).append("Required method destroyItem was not overridden").toString());
    }

    public void finishUpdate(ViewGroup viewgroup)
    {
    }

    public void setPrimaryItem(ViewGroup viewgroup, int i, Object obj)
    {
    }
}
