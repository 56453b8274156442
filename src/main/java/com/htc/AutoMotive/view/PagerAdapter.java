/*
 * Base adapter for a pager. Subclasses supply the page count and match views to page objects, and
 * they must override instantiateItem and destroyItem, whose defaults throw
 * UnsupportedOperationException. Observers added through the package-private register method are
 * called by notifyDataSetChanged through a DataSetObservable created in the constructor. The
 * update hooks, state save and restore, and setPrimaryItem do nothing by default.
 */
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

    /**
     * Every object gets -1 unless a subclass overrides this.
     */
    public int getItemPosition(Object object)
    {
        return -1;
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);

    void registerDataSetObserver(DataSetObserver observer)
    {
        if (observable != null)
        {
            observable.registerObserver(observer);
        }
    }

    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    public Parcelable saveState()
    {
        // No state is saved by default.
        return null;
    }

    public void startUpdate(ViewGroup container)
    {
    }

    /** Tells the pager that the page count changed. */
    public void notifyDataSetChanged()
    {
        observable.notifyChanged();
    }

    void unregisterDataSetObserver(DataSetObserver observer)
    {
        if (observable != null)
        {
            observable.unregisterObserver(observer);
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        throw new UnsupportedOperationException(
                "Required method destroyItem was not overridden");
    }

    public void finishUpdate(ViewGroup container)
    {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
    }
}
