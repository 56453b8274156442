package com.htc.lib3.phonecontacts.telephony;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Singleton wrapper that reaches the platform telephony binder by reflection, caching each
 * looked-up class and method in a static field after first use.
 */
public class HtcTelephonyManager
{
    private static HtcTelephonyManager HtcTelephonyManager = new HtcTelephonyManager();
    private static Class telephonyClass = null;
    private static Method serviceGetMethod = null;
    private static Method asInterfaceMethod = null;
    private static Method generalGetterMethod = null;
    private static Method showIncallScreenMethod = null;
    private static Method dialWithoutDelayMethod = null;
    private static Method cancelMissedCallsNotificationMethod = null;
    
    private HtcTelephonyManager() {}
    
	public static HtcTelephonyManager getInstance()
	{
		return HtcTelephonyManager;
	}
	
	/**
	 * Returns null when no getService method is available. Otherwise it returns whatever
	 * ServiceManager.getService gives for the name.
	 */
	private IBinder lookupService(String paramString)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		IBinder localIBinder = null;
		Method localMethod = getServiceGetMethod();
		if (localMethod != null)
			localIBinder = (IBinder) localMethod.invoke(null,
					new Object[] { paramString });
		return localIBinder;
	}

	/**
	 * Lazy cache with no locking, so two threads may both run Class.forName. Both store the same
	 * Class, so the race does no harm.
	 */
	private static Class getTelephonyClass() throws ClassNotFoundException {
		
	    if (HtcTelephonyManager.telephonyClass == null)
	    {
	    	HtcTelephonyManager.telephonyClass = Class.forName("com.android.internal.telephony.IHtcTelephony");
	    }
	    
		return HtcTelephonyManager.telephonyClass;
	}
	
    private static Method getServiceGetMethod()
            throws ClassNotFoundException, NoSuchMethodException
    {
        // Cached after the first success. A failed lookup leaves the field null, so the next call
        // tries again.
        if (HtcTelephonyManager.serviceGetMethod == null)
        {
            Class localClass = Class.forName("android.os.ServiceManager");
            // Class.forName throws rather than returning null, so this else branch is never
            // reached.
            if (localClass != null) 
            {
                HtcTelephonyManager.serviceGetMethod = localClass.getMethod("getService", new Class[] { String.class });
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
    		Class localClass = Class.forName("com.android.internal.telephony.IHtcTelephony$Stub");
    		if (localClass != null) 
    		{
    			HtcTelephonyManager.asInterfaceMethod = localClass.getMethod("asInterface", new Class[] {IBinder.class});
    		}
	    	else
	    	{
	    		throw new NoSuchMethodException();
	    	}
    	}
    	
    	return HtcTelephonyManager.asInterfaceMethod;
    }
    
	/**
	 * Returns null when the service binder is not registered. Callers treat null as "method
	 * unavailable".
	 */
	private Object getTelephonyInterface()
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Object localObject = null;
		Method localMethod = getAsInterfaceMethod();
		// The binder name must match the name the service registered under, or the lookup yields
		// null.
		IBinder localIBinder = lookupService("htctelephony");
		if ((localMethod != null) && (localIBinder != null))
			localObject = localMethod.invoke(null, new Object[] { localIBinder });
		return localObject;
	}
    
	/**
	 * Looks up the interface class directly instead of going through getTelephonyClass, so it does
	 * not fill the shared telephonyClass cache.
	 */
	private static Method getGeneralGetterMethod()
			throws ClassNotFoundException, NoSuchMethodException {
		if (HtcTelephonyManager.generalGetterMethod == null) {
			Class<?> localClass = Class
					.forName("com.android.internal.telephony.IHtcTelephony");
			if (localClass != null) {
				Method localMethod = localClass.getMethod("generalGetter",
						new Class[] { String.class, Bundle.class });
				HtcTelephonyManager.generalGetterMethod = localMethod;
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
			Class<?> localClass = getTelephonyClass();
			if (localClass != null) 
			{
				Method localMethod = localClass.getMethod("showIncallScreen", new Class[] { });
				HtcTelephonyManager.showIncallScreenMethod = localMethod;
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
			Class<?> localClass = getTelephonyClass();
			
			if (localClass != null) 
			{
				Method localMethod = localClass.getMethod("dialWithoutDelay", new Class[] { Intent.class });
				HtcTelephonyManager.dialWithoutDelayMethod = localMethod;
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
			Class<?> localClass = getTelephonyClass();
			if (localClass != null) {
				Method localMethod = localClass.getMethod("cancelMissedCallsNotification", new Class[] {});
				HtcTelephonyManager.cancelMissedCallsNotificationMethod = localMethod;
			}
			else
			{
				throw new NoSuchMethodException();
			}
		}
		
		return HtcTelephonyManager.cancelMissedCallsNotificationMethod;
	}

	/**
	 * Any failure, including an exception thrown by the remote call, is logged and turned into
	 * NoSuchMethodException. Callers cannot tell a missing service from a failed call.
	 */
	public Bundle generalGetter(String paramString, Bundle paramBundle)
			throws NoSuchMethodException {
		Bundle localBundle = null;
		try {
			Object localObject = getTelephonyInterface();
			if (localObject == null) {
				throw new NoSuchMethodException();
			}
			Method localMethod = getGeneralGetterMethod();
			if (localMethod == null) {
				throw new NoSuchMethodException();
			}
			localBundle = (Bundle) localMethod.invoke(localObject,
					new Object[] { paramString, paramBundle });
		} catch (Exception localException) {
			Log.e("HtcTelephonyManager",
					"generalGetter exception"
							+ localException.toString());
			throw new NoSuchMethodException();
		}
		return localBundle;
	}

	/**
	 * Returns false only when a NullPointerException is caught, for example when the remote method
	 * returns null and unboxing fails. Every other failure is rethrown unchecked as
	 * NoSuchMethodException.
	 */
	public boolean dialWithoutDelay2(Intent paramIntent) {
		try {
			Object localObject = getTelephonyInterface();
			if (localObject == null) {
				throw new NoSuchMethodException();
			}

			Method localMethod = getDialWithoutDelayMethod();
			if (localMethod == null)
				throw new NoSuchMethodException();
			// Unboxing throws NullPointerException if the invoked method returns null, and that
			// leads to the false return below.
			boolean bool = ((Boolean) localMethod.invoke(localObject,
					new Object[] { paramIntent })).booleanValue();
			return bool;
		} catch (NullPointerException localNullPointerException) {
			localNullPointerException.printStackTrace();
		} catch (NoSuchMethodException localNoSuchMethodException) {
			throw sneakyThrow(localNoSuchMethodException);
		} catch (Exception localException) {
			throw sneakyThrow(new NoSuchMethodException());
		}
		return false;
	}

    /**
     * Never returns a result. A NullPointerException is swallowed, and any other failure escapes
     * as an undeclared NoSuchMethodException.
     */
    public void showIncallScreen2 ()
    {
        try 
        {
            Object localObject = getTelephonyInterface();
            if (localObject != null) 
            {
                Method localMethod = getShowIncallScreenMethod();
                if (localMethod != null) 
                {
                	localMethod.invoke(localObject, new Object [] { } );
                	return;
                }
                throw new NoSuchMethodException ();
            } 
            throw new NoSuchMethodException ();
        }
        catch (NullPointerException localNullPointerException) 
        {
        	localNullPointerException.printStackTrace();
        	return;
        } 
        catch (NoSuchMethodException localNoSuchMethodException) 
        {
            throw sneakyThrow(localNoSuchMethodException);
        }
        catch (Exception localException)
        {
        	// Only this wrapper logs the underlying exception before replacing it.
        	// dialWithoutDelay2 and cancelMissedCallsNotification2 drop it.
        	Log.e("HtcTelephonyManager", localException.toString());
        	throw sneakyThrow(new NoSuchMethodException());
        }
    }
    
	/**
	 * Follows the same error contract as showIncallScreen2, but does not log the replaced
	 * exception.
	 */
	public void cancelMissedCallsNotification2() {
		Log.d("HtcTelephonyManager", "cancelMissedCallsNotification");
		try {
			Object localObject = getTelephonyInterface();
			if (localObject != null) {
				Method localMethod = getCancelMissedCallsMethod();
				if (localMethod != null) {
					localMethod.invoke(localObject, new Object[] {});
				} else {
					throw new NoSuchMethodException();
				}

			} else {
				throw new NoSuchMethodException();
			}

		} catch (NullPointerException localNullPointerException) {
			localNullPointerException.printStackTrace();
		} catch (NoSuchMethodException localNoSuchMethodException) {
			throw sneakyThrow(localNoSuchMethodException);

		} catch (Exception localException) {
			throw sneakyThrow(new NoSuchMethodException());
		}
	}

	// Throws a checked exception from a method that does not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The cast to T is unchecked and erased at runtime, so the original throwable propagates
		// unchanged. The declared RuntimeException return only lets callers write "throw
		// sneakyThrow(...)"; it is never actually produced.
		throw (T) throwable;
	}
}
