/*
 * Themes app icons with an icon pack installed as another package. The constructor checks that the
 * pack has a launchable activity and loads its resources. It then parses the pack's appfilter XML,
 * trying a compiled xml resource before an asset file, and fills the component map, backgrounds,
 * mask, overlay and scale. loadIcon first looks up an app's launch component in that map, then
 * tries a drawable named after the component, and otherwise calls composeIcon to draw the given
 * bitmap onto a random pack background. While enabled is false, loadIcon returns the default
 * untouched.
 */
package app.icons;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.draritro.pinshortcutsfree.AppSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class IconPack
{
	/**
	 * The icon pack's package; drawable names are also resolved in this package.
	 */
	public final String                      packageName;
	/**
	 * Stays null when the pack has no launchable activity or its resources are not found, and
	 * loadIcon's enabled check keeps loadDrawable from running then.
	 */
	public Resources                         resources;
	/**
	 * Set when the pack has a launchable activity and cleared if its resources are not found; a
	 * parse failure leaves it true.
	 */
	public boolean                           enabled                          = false;
	/**
	 * Maps a component string, as written in an item tag, to a drawable name; an item lacking an
	 * attribute can store a null key or value.
	 */
	public final HashMap<String, String>     componentToDrawable              = new HashMap<String, String>();
	/**
	 * Collects a bitmap from every img* attribute of every iconback tag; when this is empty,
	 * composeIcon returns icons unchanged.
	 */
	public final ArrayList<Bitmap>           backs                            = new ArrayList<Bitmap>();
	public Bitmap                            mask                             = null;
	public Bitmap                            overlay                          = null;
	/**
	 * Read from the scale tag and applied only to icons larger than the chosen background.
	 */
	public float                             scale                            = 1.0f;
	
	public IconPack(final Context context, final String packageName)
	{
		super();
		this.packageName = packageName;
		final Resources inResources = context.getResources();
		final PackageManager inPackageManager = context.getPackageManager();
		
		final PackageManager pm = context.getPackageManager();
		final Intent intent = pm.getLaunchIntentForPackage(packageName);
		// A null launch intent or an empty query result leaves size at 0, so enabled stays false
		// and resources stays null.
		final List<ResolveInfo> resolved = intent != null ? pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY) : null;
		final int size = resolved != null ? resolved.size() : 0;
		
		if(size > 0)
		{
			enabled = true;
			try
			{
				resources = inPackageManager.getResourcesForApplication(packageName);
				String parserFile = "appfilter";
				int parserId = resources.getIdentifier(parserFile, "xml", packageName);
				XmlPullParser parser = null;
				// An identifier of 0 means there is no such xml resource, so the assets file
				// appfilter.xml is tried instead.
				if(parserId > 0)
				{
					parser = resources.getXml(parserId);
				}
				else
				{
					InputStream inputStream = null;
					
					try
					{
						inputStream = resources.getAssets().open(parserFile + ".xml");
						final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						parser = factory.newPullParser();
						parser.setInput(inputStream, "utf-8");
					}
					catch(IOException e)
					{
					}
				}
				
				// When neither source yields a parser, the constructor ends here with enabled true
				// and nothing parsed.
				if(parser == null)
				{
					return;
				}
				
				// Walks the document one event at a time; only start tags are examined, and their
				// attributes are matched by name.
				int eventType = parser.getEventType();
				while(eventType != XmlPullParser.END_DOCUMENT)
				{
					if(eventType == XmlPullParser.START_TAG)
					{
						if(parser.getName().equals("iconback"))
						{
							for(int i = 0; i < parser.getAttributeCount(); i++)
							{
								// Each matching attribute adds one background, so img1 and img2
								// give two; values that do not resolve to a bitmap drawable are
								// skipped.
								if(parser.getAttributeName(i).startsWith("img"))
								{
									final Bitmap back = loadDrawable(parser.getAttributeValue(i));
									if(back != null)
									{
										backs.add(back);
									}
								}
							}
						}
						else if(parser.getName().equals("iconmask"))
						{
							// Only a first attribute named img1 counts; img1 in any later position
							// is ignored, and the same holds for iconupon below.
							if(parser.getAttributeCount() > 0 && parser.getAttributeName(0).equals("img1"))
							{
								mask = loadDrawable(parser.getAttributeValue(0));
							}
						}
						else if(parser.getName().equals("iconupon"))
						{
							if(parser.getAttributeCount() > 0 && parser.getAttributeName(0).equals("img1"))
							{
								overlay = loadDrawable(parser.getAttributeValue(0));
							}
						}
						else if(parser.getName().equals("scale"))
						{
							if(parser.getAttributeCount() > 0 && parser.getAttributeName(0).equals("factor"))
							{
								// Float.valueOf throws NumberFormatException on a non-numeric
								// factor, and none of the catches below handle that exception.
								scale = Float.valueOf(parser.getAttributeValue(0));
							}
						}
						else if(parser.getName().equals("item"))
						{
							// Both reset to null for each item, so an attribute missing from an
							// item leaves its side of the mapping null.
							String component = null;
							String drawable = null;
							
							for(int i = 0; i < parser.getAttributeCount(); i++)
							{
								if(parser.getAttributeName(i).equals("component"))
								{
									component = parser.getAttributeValue(i);
								}
								else if(parser.getAttributeName(i).equals("drawable"))
								{
									drawable = parser.getAttributeValue(i);
								}
							}
							
							// For a duplicate component, the first drawable read is kept.
							if(!componentToDrawable.containsKey(component))
							{
								componentToDrawable.put(component, drawable);
							}
						}
					}
					
					// stop reading once enough component mappings are collected
					if(componentToDrawable.size() > 1050)
					{
						// The check runs after every event, so parsing stops as soon as the 1051st
						// distinct component has been added.
						break;
					}
					
					eventType = parser.next();
				}
			}
			catch(PackageManager.NameNotFoundException e)
			{
				// ignored
				// With no resources to load icons from, the pack is switched off again.
				enabled = false;
			}
			catch(XmlPullParserException e)
			{
				// ignored
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// Draws the icon onto a random pack background, masked and with the pack overlay on top
	public Bitmap composeIcon(Bitmap icon)
	{
		// With no backgrounds, the icon is returned as given, even when it is null.
		if(backs.size() == 0)
		{
			return icon;
		}
		
		// A new Random on each call picks any background, so repeated calls for one app can give
		// different backgrounds.
		Bitmap back = backs.get(new Random().nextInt(backs.size()));
		
		// The result always takes the background's size; a 192x192 background gives a 192x192 icon
		// whatever the input size.
		int w = back.getWidth();
		int h = back.getHeight();
		
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint;
		
		Bitmap paddedIcon;

		// With no icon, an empty one of the background's size is composed, which gives the pack's
		// background with its mask and overlay.
		if(icon == null)
		{
			icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		// An icon no larger than the background is copied at its own size; otherwise it is scaled
		// to the background size times scale, e.g. w=192 with scale 0.8 gives 153 px, because the
		// int cast truncates 153.6.
		if((icon == null) || (icon.getWidth() <= w && icon.getHeight() <= h))
		{
			paddedIcon = Bitmap.createBitmap(icon);
		}
		else
		{
			paddedIcon = Bitmap.createScaledBitmap(icon, (int) (w * scale), (int) (h * scale), false);
		}
		
		canvas.drawBitmap(back, 0, 0, null);
		// With a mask, the icon is drawn over the background and the mask is then drawn with
		// DST_OUT, clearing the result wherever the mask is opaque.
		if(mask != null)
		{
			Bitmap mutableMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas maskCanvas = new Canvas(mutableMask);
			maskCanvas.drawBitmap(mask, 0, 0, new Paint());

			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			// Offsets of (w - width) / 2 centre the icon, e.g. 24 for a 144 px icon on a 192 px
			// background; an icon scaled beyond the background gets a negative offset.
			canvas.drawBitmap(paddedIcon, (w - paddedIcon.getWidth()) / 2, (h - paddedIcon.getHeight()) / 2, null);
			canvas.drawBitmap(mutableMask, 0, 0, paint);
			paint.setXfermode(null);
		}
		else
		{
			Bitmap mutableMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas maskCanvas = new Canvas(mutableMask);
			maskCanvas.drawBitmap(back, 0, 0, new Paint());

			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(paddedIcon, (w - paddedIcon.getWidth()) / 2, (h - paddedIcon.getHeight()) / 2, null);
			canvas.drawBitmap(mutableMask, 0, 0, paint);
			paint.setXfermode(null);
		}
		
		if(overlay != null)
		{
			// The overlay goes on last, unscaled and at the top-left, over both the icon and the
			// background.
			canvas.drawBitmap(overlay, 0, 0, null);
		}
		
		return result;
	}
	
	public Bitmap loadIcon(final String packageName, final Bitmap defaultBitmap) 
	{
		if(!enabled)
		{
			return defaultBitmap;
		}
		
		final Intent intent = AppSession.packageManager.getLaunchIntentForPackage(packageName);
		// ComponentName.toString gives ComponentInfo{package/class}, the form matched against the
		// item tags; an app with no launch intent gets an empty key.
		final String component = intent != null ? intent.getComponent().toString() : "";
		
		String drawable = componentToDrawable.get(component);
		if(drawable != null)
		{
			Bitmap loadedIcon = loadDrawable(drawable);
			// A mapped drawable that is not a bitmap drawable falls back to composing the default.
			return loadedIcon != null ? loadedIcon : composeIcon(defaultBitmap);
		}
		
		// Fallback: the text between the braces is lower-cased, with dots and slashes turned into
		// underscores, e.g. ComponentInfo{com.example.app/com.example.app.Main} becomes
		// com_example_app_com_example_app_main.
		if(component != null)
		{
			int start = component.indexOf("{") + 1;
			int end = component.indexOf("}", start);
			// For the empty key, start is 0 and end is -1, so this step is skipped.
			if(end > start)
			{
				String iconName = component.substring(start, end).toLowerCase(Locale.getDefault()).replace(".", "_").replace("/", "_");
				if(resources.getIdentifier(iconName, "drawable", this.packageName) > 0)
				{
					// Can still return null when the named drawable is not a bitmap drawable.
					return loadDrawable(iconName);
				}
			}
		}
		
		return composeIcon(defaultBitmap);
	}
	
	public Bitmap loadDrawable(final String drawableName)
	{
		// An identifier of 0 means the pack has no drawable by that name; only BitmapDrawable
		// results give a bitmap, and every other case returns null.
		int id = resources.getIdentifier(drawableName, "drawable", packageName);
		if(id > 0)
		{
			Drawable drawable = resources.getDrawable(id);
			if(drawable instanceof BitmapDrawable)
			{
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				return bitmapDrawable.getBitmap();
			}
		}
		return null;
	}
}
