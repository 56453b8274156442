/*
 * Reaches a platform-internal telephony service purely through reflection.
 * ServiceManager.getService finds the binder named htctelephony, IHtcTelephony$Stub.asInterface
 * wraps it in a proxy, and each public wrapper invokes one IHtcTelephony method on that proxy.
 * Class and Method handles are looked up lazily and kept in static fields, while the binder and
 * proxy are fetched afresh on each call. A missing service or method and errors from the invoke
 * reach callers as NoSuchMethodException, thrown through sneakyThrow where the signature omits it.
 * In the boolean and void wrappers, a NullPointerException is printed and swallowed instead.
 */
package com.htc.lib3.phonecontacts.telephony;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HtcTelephonyManager
{
    /**
     * Built eagerly at class load; the private constructor keeps it the only instance.
     */
    private static HtcTelephonyManager instance = new HtcTelephonyManager();
    private static Class telephonyClass = null;
    /**
     * Set by its getter on the first successful lookup; a failed lookup leaves it null, so the
     * next call tries again, as do the other Method fields.
     */
    private static Method serviceGetMethod = null;
    private static Method asInterfaceMethod = null;
    private static Method generalGetterMethod = null;
    private static Method showIncallScreenMethod = null;
    private static Method dialWithoutDelayMethod = null;
    private static Method cancelMissedCallsNotificationMethod = null;
    
    private HtcTelephonyManager() {}
    
	public static HtcTelephonyManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Returns the binder registered under name, or null when none is. Reflection failures
	 * propagate as checked exceptions for the public wrappers to translate.
	 */
	private IBinder lookupService(String name)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		IBinder binder = null;
		Method method = getServiceGetMethod();
		if (method != null)
			binder = (IBinder) method.invoke(null,
					new Object[] { name });
		return binder;
	}

	private static Class getTelephonyClass() throws ClassNotFoundException {
		
	    if (HtcTelephonyManager.telephonyClass == null)
	    {
	    	// Class.forName throws ClassNotFoundException where the interface is absent, and the
	    	// wrappers turn that into NoSuchMethodException.
	    	HtcTelephonyManager.telephonyClass = Class.forName("com.android.internal.telephony.IHtcTelephony");
	    }
	    
		return HtcTelephonyManager.telephonyClass;
	}
	
    private static Method getServiceGetMethod()
            throws ClassNotFoundException, NoSuchMethodException
    {
        if (HtcTelephonyManager.serviceGetMethod == null)
        {
            Class cls = Class.forName("android.os.ServiceManager");
            if (cls != null) 
            {
                HtcTelephonyManager.serviceGetMethod = cls.getMethod("getService", new Class[] { String.class });
            }
            else
            {
                throw new NoSuchMethodException();
            }
        }
        
        return HtcTelephonyManager.serviceGetMethod;
    }
    
    private static Method getAsInterfaceMethod() 
    		throws ClassNotFoundException, NoSuchMethodException 
    {
    	if (HtcTelephonyManager.asInterfaceMethod == null) 
    	{
    		// asInterface is static on the generated Stub, so getTelephonyInterface invokes it
    		// with a null receiver and the binder as its only argument.
    		Class cls = Class.forName("com.android.internal.telephony.IHtcTelephony$Stub");
    		if (cls != null) 
    		{
    			HtcTelephonyManager.asInterfaceMethod = cls.getMethod("asInterface", new Class[] {IBinder.class});
    		}
	    	else
	    	{
	    		throw new NoSuchMethodException();
	    	}
    	}
    	
    	return HtcTelephonyManager.asInterfaceMethod;
    }
    
	/**
	 * Resolves asInterface before the service lookup, then wraps the binder. Returns null when no
	 * htctelephony service is registered, and each public wrapper treats that null as missing
	 * functionality.
	 */
	private Object getTelephonyInterface()
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Object telephony = null;
		Method method = getAsInterfaceMethod();
		IBinder binder = lookupService("htctelephony");
		if ((method != null) && (binder != null))
			telephony = method.invoke(null, new Object[] { binder });
		return telephony;
	}
    
	private static Method getGeneralGetterMethod()
			throws ClassNotFoundException, NoSuchMethodException {
		if (HtcTelephonyManager.generalGetterMethod == null) {
			// Loads the interface class directly rather than through getTelephonyClass, so this
			// path neither reads nor fills the telephonyClass cache.
			Class<?> cls = Class
					.forName("com.android.internal.telephony.IHtcTelephony");
			if (cls != null) {
				Method method = cls.getMethod("generalGetter",
						new Class[] { String.class, Bundle.class });
				HtcTelephonyManager.generalGetterMethod = method;
			} else {
				throw new NoSuchMethodException();
			}
		}
		return HtcTelephonyManager.generalGetterMethod;
	}

	private static Method getShowIncallScreenMethod()
			throws ClassNotFoundException, NoSuchMethodException 
	{
		if (HtcTelephonyManager.showIncallScreenMethod == null)
		{
			Class<?> cls = getTelephonyClass();
			if (cls != null) 
			{
				Method method = cls.getMethod("showIncallScreen", new Class[] { });
				HtcTelephonyManager.showIncallScreenMethod = method;
			}
			else 
			{
				throw new NoSuchMethodException();
			}
		}
		return HtcTelephonyManager.showIncallScreenMethod;
	}

	private static Method getDialWithoutDelayMethod()
			throws ClassNotFoundException, NoSuchMethodException 
	{
		if (HtcTelephonyManager.dialWithoutDelayMethod == null) 
		{
			Class<?> cls = getTelephonyClass();
			
			if (cls != null) 
			{
				Method method = cls.getMethod("dialWithoutDelay", new Class[] { Intent.class });
				HtcTelephonyManager.dialWithoutDelayMethod = method;
			}
			else
			{
				throw new NoSuchMethodException();
			}
		}
		
		return HtcTelephonyManager.dialWithoutDelayMethod;
	}

	private static Method getCancelMissedCallsMethod()
			throws ClassNotFoundException, NoSuchMethodException
	{
		if (HtcTelephonyManager.cancelMissedCallsNotificationMethod == null) {
			Class<?> cls = getTelephonyClass();
			if (cls != null) {
				Method method = cls.getMethod("cancelMissedCallsNotification", new Class[] {});
				HtcTelephonyManager.cancelMissedCallsNotificationMethod = method;
			}
			else
			{
				throw new NoSuchMethodException();
			}
		}
		
		return HtcTelephonyManager.cancelMissedCallsNotificationMethod;
	}

	/**
	 * Returns the Bundle from the remote generalGetter(String, Bundle). Any failure, including a
	 * missing service or method or an exception from the remote side, is logged under the
	 * HtcTelephonyManager tag and replaced by a new NoSuchMethodException, so the original cause
	 * appears only in the log.
	 */
	public Bundle generalGetter(String name, Bundle args)
			throws NoSuchMethodException {
		Bundle result = null;
		try {
			Object telephony = getTelephonyInterface();
			if (telephony == null) {
				throw new NoSuchMethodException();
			}
			Method method = getGeneralGetterMethod();
			if (method == null) {
				throw new NoSuchMethodException();
			}
			result = (Bundle) method.invoke(telephony,
					new Object[] { name, args });
		} catch (Exception e) {
			Log.e("HtcTelephonyManager",
					"generalGetter exception"
							+ e.toString());
			throw new NoSuchMethodException();
		}
		return result;
	}

	/**
	 * Returns the remote Boolean result. A missing service or method is rethrown unchanged, and
	 * other exceptions become a bare NoSuchMethodException. A null result makes booleanValue throw
	 * NullPointerException, which is printed and yields false.
	 */
	public boolean dialWithoutDelay(Intent intent) {
		try {
			Object telephony = getTelephonyInterface();
			if (telephony == null) {
				throw new NoSuchMethodException();
			}

			Method method = getDialWithoutDelayMethod();
			if (method == null)
				throw new NoSuchMethodException();
			boolean bool = ((Boolean) method.invoke(telephony,
					new Object[] { intent })).booleanValue();
			return bool;
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			throw sneakyThrow(e);
		} catch (Exception e) {
			throw sneakyThrow(new NoSuchMethodException());
		}
		return false;
	}

    /**
     * Invokes the remote no-argument showIncallScreen and returns once it completes.
     * NoSuchMethodException can still escape through sneakyThrow although the signature declares
     * nothing.
     */
    public void showIncallScreen ()
    {
        try 
        {
            Object telephony = getTelephonyInterface();
            if (telephony != null) 
            {
                Method method = getShowIncallScreenMethod();
                if (method != null) 
                {
                	method.invoke(telephony, new Object [] { } );
                	return;
                }
                throw new NoSuchMethodException ();
            } 
            throw new NoSuchMethodException ();
        }
        catch (NullPointerException e) 
        {
        	// A NullPointerException raised in this method is printed and the call returns
        	// normally, so the caller sees no failure.
        	e.printStackTrace();
        	return;
        } 
        catch (NoSuchMethodException e) 
        {
            throw sneakyThrow(e);
        }
        catch (Exception e)
        {
        	// Only this wrapper logs the underlying exception before replacing it.
        	// dialWithoutDelay and cancelMissedCallsNotification drop it.
        	Log.e("HtcTelephonyManager", e.toString());
        	throw sneakyThrow(new NoSuchMethodException());
        }
    }
    
	/**
	 * Follows the same error contract as showIncallScreen, but does not log the replaced
	 * exception.
	 */
	public void cancelMissedCallsNotification() {
		// Logged on every call before any lookup, so the attempt is recorded even when the service
		// is absent.
		Log.d("HtcTelephonyManager", "cancelMissedCallsNotification");
		try {
			Object telephony = getTelephonyInterface();
			if (telephony != null) {
				Method method = getCancelMissedCallsMethod();
				if (method != null) {
					method.invoke(telephony, new Object[] {});
				} else {
					throw new NoSuchMethodException();
				}

			} else {
				throw new NoSuchMethodException();
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			throw sneakyThrow(e);

		} catch (Exception e) {
			throw sneakyThrow(new NoSuchMethodException());
		}
	}

	// Throws a checked exception from a method that does not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The unchecked cast is erased, so the given throwable propagates unchanged and the method
		// never returns. Its RuntimeException return type lets callers write throw
		// sneakyThrow(...) and satisfy flow analysis.
		throw (T) throwable;
	}
}
