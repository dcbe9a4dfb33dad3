/*
 * Holds the context, ad unit, listener and error handler shared by typed ad loaders, plus a
 * callbacks field that subclass constructors set before any load.
 */
package ads;

import android.content.Context;

import e.x;

public abstract class AdLoader<T> implements w3.a_2
{
	public final Context context;
	public final w3.c_2 adUnit;
	public final i4.a_2 listener;
	public final com.unity3d.scar.adapter.common.c_2 errorHandler;
	public x callbacks;
	
	public AdLoader(final Context context, final w3.c_2 adUnit, final i4.a_2 listener, final com.unity3d.scar.adapter.common.c_2 errorHandler) 
	{
		super();
		this.context = context;
		this.adUnit = adUnit;
		this.listener = listener;
		this.errorHandler = errorHandler;
	}
}
