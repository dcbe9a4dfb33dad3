/*
 * Shows details for one launcher target (an installed app, a stored launcher shortcut, or a
 * built-in settings shortcut chosen by intent action) and lets the user rename it, change its icon
 * and pin it to the home screen. onCreate works out which of the three kinds applies from the
 * launching intent and preferences. It fills shared fields (shortcutKey, shortcutMode,
 * packageName, activityName, shortcutIntent) that onClick and createShortcut later read to build
 * the launch intent. New icons arrive through onActivityResult (gallery pick, then crop) or the
 * icon-pack picker, and the shown icon is mirrored into AppSession.defaultIcon. Pinning goes
 * through ShortcutManagerCompat on API 25 and later and through launcher broadcasts before that,
 * and both paths then increment a pin counter in preferences.
 */
package com.draritro.pinshortcutsfree;

import adapters.IconPackAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.draritro.pinshortcutsfree.shortcuts.CustomIntentExecuteActivity;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import app.icons.IconPack;
import utils.AppUtils;
import utils.PermissionRationaleOkListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registered as the click listener for each actionable view in the layout, so onClick dispatches
 * on the view id. The icon and domain text are also registered but have no case, so tapping them
 * does nothing.
 */
public class AppActivity extends AppCompatActivity implements
		View.OnClickListener
{
	/**
	 * Gallery-cropped icon scaled to the launcher icon size, null until a crop succeeds. Only the
	 * settings-shortcut branch of btnCreateShortcut reads it; createShortcut takes its image from
	 * appIcon instead.
	 */
	public Bitmap icon = null;
	public ImageView appIcon;
	public TextView domainText, appNameText, versionText;
	/**
	 * shortcutKey is empty for app and stored-shortcut entries and holds the intent action for
	 * built-in settings entries. A non-empty key routes Open and Create through
	 * CustomIntentExecuteActivity.
	 */
	public String activityName, packageName, shortcutKey = "";
	public String appName = "";
	/**
	 * Drawable resource of a built-in settings entry. 0 means none, and onCreate then skips
	 * seeding AppSession.defaultIcon from a resource.
	 */
	public int iconResId = 0;
	/**
	 * Tab index from 0 to 3, selecting colorTab1 to colorTab4 for the bars and cards. Any other
	 * value leaves the layout's default colors.
	 */
	public int fragIndex = 0;
	public RelativeLayout topLayout;
	public CardView holder1Card, holder2Card;
	/**
	 * Info for the target package, filled only in onCreate's non-shortcut branch. The share action
	 * adds the version and install times only when this is set. The settings branch uses a local
	 * of the same name for this app's own version.
	 */
	public PackageInfo packageInfo;
	/**
	 * True when the entry is a stored launcher shortcut decoded from preferences. Its launch
	 * intent is then kept in shortcutIntent.
	 */
	public boolean shortcutMode = false;
	public AlertDialog dialog = null;
	/**
	 * Request code for the uninstall screen, matched in onActivityResult.
	 */
	public final int uninstallRequestCode = 1;
	public Intent shortcutIntent = null;
	/**
	 * A positive value names a saved icon file, icon_history_<id>.png, that is shown in place of
	 * the package icon. For example, 7 gives icon_history_7.png.
	 */
	public int historyId = 0;
	
	
	/**
	 * Returns a BitmapDrawable's own bitmap directly. Any other drawable is rendered at its
	 * intrinsic size into a new ARGB_8888 bitmap. The intrinsic width and height must be positive,
	 * because Bitmap.createBitmap rejects zero or negative sizes.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		if (drawable instanceof BitmapDrawable)
		{
			return ((BitmapDrawable) drawable)
				.getBitmap();
		}

		Bitmap bitmap = Bitmap.createBitmap(drawable
			.getIntrinsicWidth(),
			drawable.getIntrinsicHeight(),
			Bitmap.Config.ARGB_8888);
		// The bounds are set to the canvas size; otherwise the drawable would paint at whatever
		// bounds it already had.
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(),
			canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}


	/**
	 * Handles three results: the uninstall screen, the gallery pick that feeds the cropper, and
	 * the cropper's output, which becomes the new icon.
	 */
	@Override
	public final void onActivityResult(int requestCode,
		int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode,
			data);

		if (requestCode == uninstallRequestCode)
		{
			// -1 is RESULT_OK, reported because the uninstall intent asks for EXTRA_RETURN_RESULT.
			// The shown app is gone, so the task is cleared and MainActivity restarts.
			if (resultCode == -1)
			{
				Intent intent = new Intent(this,
					MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
					Intent.FLAG_ACTIVITY_NEW_TASK);
				finish();// kill current activity
				startActivity(intent);
			}
		}

		else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK)
		{

			// data is read only after RESULT_OK, when the picker has returned an image URI.
			Uri uri = data.getData();

			// The crop writes to a fixed file named cropped in the cache directory, so each crop
			// overwrites the previous one.
			Uri myUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
			Intent intent = new Intent();
			intent.setData(uri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, myUri);
			// An aspect of 1 by 1 keeps the crop square, matching the square icon it becomes.
			intent.putExtra("aspect_x", 1);
			intent.putExtra("aspect_y", 1);

			// CropImageActivity is started directly, and its result comes back as
			// Crop.REQUEST_CROP below.
			intent.setClass(this, CropImageActivity.class);

			startActivityForResult(intent, Crop.REQUEST_CROP);

		}

		else if (requestCode == Crop.REQUEST_CROP)
		{

			if (resultCode == RESULT_OK)
			{

				Bitmap img = null;

				try
				{
					// Reads the cropped image back from the URI the cropper reports. A read
					// failure is only logged and leaves img null.
					img = MediaStore.Images.Media
						.getBitmap(getContentResolver(),
							Crop.getOutput(data));

				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

				// app_icon_size is the platform launcher icon dimension, in pixels for this
				// density. The crop is scaled to a square of that side.
				int imgSize = (int) getResources()
					.getDimension(android.R.dimen.app_icon_size);

				// Passing true for the filter argument smooths the resize, and the scaled copy
				// replaces the unscaled crop.
				img = Bitmap.createScaledBitmap(img, imgSize, imgSize, true);

				appIcon.setImageBitmap(img);

				// The image is stored in two places: AppSession.defaultIcon for shared use, and
				// icon for the settings-shortcut pin.
				AppSession.defaultIcon = img;
				icon = img;

			} else if (resultCode == Crop.RESULT_ERROR)
			{

				// An error result carries a throwable, which Crop.getError extracts for the toast
				// message.
				Toast.makeText(this,
					Crop.getError(data)
						.getMessage(), Toast.LENGTH_SHORT)
					.show();
			}
		}

	}


	/**
	 * Pairs standard back navigation with this screen's exit animation. The toolbar's Up button
	 * also routes here.
	 */
	@Override
	public final void onBackPressed()
	{
		super.onBackPressed();

		overridePendingTransition(R.anim.fade_forward,
			R.anim.slide_out_right);
	}


	@Override
	public void onClick(View view)
	{
		// Dispatches on the tapped view's id.
		switch (view.getId())
		{
			case R.id.txtAppName :
			case R.id.viewRename :
			{
				// Both the name text and the rename row open an edit dialog prefilled with the
				// current label.
				final AlertDialog dialog = new AlertDialog.Builder(this).create();

				dialog.setTitle("Shortcut Name");

				// Set up the input
				final EditText input = new EditText(this);

				input.setText(appNameText.getText());
				// Raises the soft keyboard when the field gains focus, so the user can type
				// without tapping the field first.
				input.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{

					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
						if (hasFocus)
						{
							dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
						}
					}
				});
				dialog.setView(input);
				// Selecting all of the text means typing replaces the old name.
				input.selectAll();
				input.requestFocus();

				// -1 is the positive button, and an empty entry keeps the old label. Only
				// appNameText changes; shortcut creation reads that text, while appName keeps the
				// original name used by the share text.
				dialog.setButton(-1, "Ok", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dlg, int which)
					{

						String newName = input.getText().toString();
						if (newName.length() > 0)
						{
							appNameText.setText(newName);
						}

					}
				});
				// -2 is the negative button. Its empty handler just lets the dialog close.
				dialog.setButton(-2, "Cancel", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialogInterface, int which)
					{
					}
				});
				dialog.show();

				break;
			}
			case R.id.viewShareAppInfo :

				// Builds a plain-text report: the name and package, the activity when its name is
				// longer than one character, the version and install times when packageInfo was
				// loaded, and a store link for the package.
				String appInfo = "";

				appInfo += "APP NAME : " + appName + "\n";
				appInfo += "PACKAGE NAME : " + packageName + "\n";
				if (activityName.length() > 1)
				{
					appInfo += "ACTIVITY NAME : " + activityName + "\n";
				}

				if (packageInfo != null)
				{
					appInfo += "VERSION CODE : " + packageInfo.versionCode + "\n";
					appInfo += "VERSION NAME : " + packageInfo.versionName + "\n";

					// The pattern gives a two-digit day, month and year, then 24-hour hours,
					// minutes and seconds, all separated by colons.
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd:MM:yy:HH:mm:ss");

					appInfo += "INSTALATION TIME : " + dateFormat.format(new Date(packageInfo.firstInstallTime)) + "\n";
					appInfo += "LAST UPDATE TIME : " + dateFormat.format(new Date(packageInfo.lastUpdateTime)) + "\n";
				}
				appInfo += "DOWNLOAD LINK: https://play.google.com/store/apps/details?id=" + packageName;

				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, appInfo);
				// Shared through a chooser titled with txt_via, so the user picks the receiving
				// app each time.
				this.startActivity(Intent.createChooser(shareIntent, getString(R.string.txt_via)));

				break;
			case R.id.viewOpenApp :

				// Launch order: a settings key goes through CustomIntentExecuteActivity with the
				// key as the action, a stored shortcut replays its saved intent, and an app starts
				// from its launcher intent. getLaunchIntentForPackage can return null for a
				// package with no launcher activity. Any NullPointerException in this block is
				// ignored, so the tap then does nothing.
				try
				{
					if (shortcutKey.length() > 0)
					{
						Intent customAppIntent = new Intent(this, CustomIntentExecuteActivity.class);
						customAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						customAppIntent.setAction(shortcutKey);
						startActivity(customAppIntent);
					} else if (shortcutMode)
					{
						startActivity(shortcutIntent);
					} else
					{
						startActivity(getPackageManager()
							.getLaunchIntentForPackage(packageName));
					}
				} catch (NullPointerException e)
				{}

				break;
			case R.id.viewOpenPlaystorePage :

				// The market: scheme needs an installed store app to handle it. Without one,
				// startActivity throws ActivityNotFoundException and a toast explains instead.
				Uri marketUri = Uri.parse("market://details?id=" + packageName);
				Intent playStoreLinkIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				playStoreLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try
				{
					startActivity(playStoreLinkIntent);
				} catch (ActivityNotFoundException anfe)
				{
					Toast.makeText(this, getString(R.string.txt_no_playstore), Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.viewIconFromGallery :
				
				// Below API 23, permissions are granted at install time, so the picker opens
				// directly.
				if(Build.VERSION.SDK_INT < 23)
				{
					Crop.pickImage(this);
					break;
				}

				int permTest = ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.READ_MEDIA_IMAGES);
				// READ_MEDIA_IMAGES exists from API 33 on; below it the gallery is read with
				// READ_EXTERNAL_STORAGE.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
					permTest = ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.READ_EXTERNAL_STORAGE);
				
				// With the read permission already granted, the picker opens at once.
				if(permTest == PackageManager.PERMISSION_GRANTED)
				{
					Crop.pickImage(this);
					break;
				}
				
				
				
				if (permTest != PackageManager.PERMISSION_GRANTED)
				{
					// When the system reports that no rationale is needed, the app shows its own
					// explanation dialog, with PermissionRationaleOkListener handling OK.
					// Otherwise it requests the permission directly with code 1243, which
					// onRequestPermissionsResult answers.
					if (Build.VERSION.SDK_INT >= 23
						&& !shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES))
					{
						
						//if User Selects Cancel
						PermissionCancelListener pCancelListener = new PermissionCancelListener();

						// if User Selects OK
						PermissionRationaleOkListener pOkListener = new PermissionRationaleOkListener(this);

						String message = getString(R.string.txt_permisson_storage);

						AlertDialog dialog;
						dialog = new AlertDialog.Builder(this)
							.setMessage(message)
							.setPositiveButton("Ok", pOkListener)
							.setNegativeButton("Cancel", pCancelListener)
							.create();
						dialog.show();
						
						break;
					} else if (Build.VERSION.SDK_INT >= 23)
					{

						requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES},
							1243);
					}
				}
				
				break;
			case R.id.viewIconFromIconPack :

				// Icon packs require the unlocked app. Otherwise the buy dialog is shown on the
				// main activity and this screen closes.
				if(!AppUtils.isAppUnlocked())
				{
					AppSession.mainActivity.showBuyDialog();
					finish();
					break;
				}

				// Icon packs are found as activities that handle the org.adw.launcher.THEMES
				// action. Meta-data is loaded for the adapter.
				Intent iconPackPickerIntent = new Intent("org.adw.launcher.THEMES");
				List<ResolveInfo> iconpacks = AppSession.packageManager
					.queryIntentActivities(iconPackPickerIntent, PackageManager.GET_META_DATA);
				// No handler means no icon pack is installed, so an information dialog replaces
				// the picker.
				if (iconpacks.size() == 0)
				{
					AlertDialog alertDialog = new AlertDialog.Builder(this)
						.setIcon(R.mipmap.ic_launcher)
						.setTitle(AppSession.appContext.getResources()
							.getString(R.string.app_name))
						.setMessage(getString(R.string.txt_iconpack_na))
						.setPositiveButton("Ok", null)
						.create();

					// show alert
					alertDialog.show();
					break;
				}

				IconPackAdapter iconPadapter = new IconPackAdapter(getApplicationContext(), iconpacks);

				// The same iconpacks list backs both the adapter rows and IconPackSelectListener,
				// so the two must stay in the same order.
				new AlertDialog.Builder(this)
					.setAdapter(iconPadapter,
					new IconPackSelectListener(this, iconpacks))
					.create().show();

				break;
			case R.id.viewOpenAppInfo :

				String pkaname = packageName;
				try
				{
					// Opens the system details page for the package. If no activity handles that
					// page, the general app list opens instead.
					Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + pkaname));
					startActivity(intent);
				} catch (ActivityNotFoundException e)
				{
					Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
					startActivity(intent);
				}

				break;
			case R.id.viewUninstallApp :

				// EXTRA_RETURN_RESULT makes the uninstaller report its outcome, which
				// onActivityResult uses to leave this screen.
				Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
				intent.setData(Uri.parse("package:" + packageName));
				intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
				startActivityForResult(intent, uninstallRequestCode);

				break;
			case R.id.btnCreateShortcut :

				// Built-in settings entries are pinned here. App and stored-shortcut entries go
				// through createShortcut.
				if (shortcutKey.length() > 0)
				{
					// A label is required, because it becomes both the shortcut name and the
					// prefix of the shortcut id.
					if (appNameText.getText().length() == 0)
					{
						Toast.makeText(this, "Please give a name to shortcut.", Toast.LENGTH_LONG)
							.show();
						break;
					}

					// The shortcut reopens CustomIntentExecuteActivity with the settings key as
					// its action, the same intent the Open row uses.
					Intent customAppIntent = new Intent(this, CustomIntentExecuteActivity.class);
					customAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					customAppIntent.setAction(shortcutKey);

					Intent launcherIntent = new Intent();
					launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, customAppIntent);
					launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appNameText.getText()
						.toString());

					// Icon preference: the cropped gallery image first, then the entry's drawable
					// resource, and finally this app's launcher icon resource, which only the
					// legacy intent uses.
					Bitmap bitmap = icon;
					if(bitmap == null)
					{
						bitmap = AppUtils.getBitmapFromResource(this, iconResId);
					}

					if (bitmap != null)
					{

						launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
					} else
					{
						launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
							Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
					}
					// INSTALL_SHORTCUT is the legacy broadcast action. This intent is only sent on
					// the branch below API 25.
					launcherIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
					if (Build.VERSION.SDK_INT >= 25)
					{
						ShortcutManagerCompat scManager = this.getSystemService(ShortcutManagerCompat.class);
						long time = System.currentTimeMillis();
						// The id appends the current milliseconds, for example Wifi
						// setting_123456789, so pinning the same name twice yields two distinct
						// shortcuts.
						String shortcutId = appNameText.getText()
							.toString() + "_" + time;

						// A launcher may not support pin requests. In that case only a toast is
						// shown, but the counter below still increments.
						if (ShortcutManagerCompat.isRequestPinShortcutSupported(this))
						{

							ShortcutInfoCompat scInfo = new ShortcutInfoCompat.Builder(this, shortcutId)
								.setShortLabel(appNameText.getText()
									.toString())
								.setLongLabel(appNameText.getText()
									.toString())
								.setIcon(IconCompat.createWithBitmap(bitmap))
								.setIntents(new Intent[]{customAppIntent})
								.build();

							// The null callback means no confirmation is delivered back here; the
							// launcher runs its own pin dialog.
							ShortcutManagerCompat.requestPinShortcut(this, scInfo, null);

						} else
						{
							Toast.makeText(this, "Pinned shortcuts are not supported!", Toast.LENGTH_SHORT)
								.show();
						}
					}

					else
					{
						// Below API 25, AppUtils first removes any existing shortcut with this
						// name, then the install broadcast is sent.
						AppUtils.removeShortcut(getApplicationContext(), launcherIntent, appNameText.getText()
							.toString());
						sendBroadcast(launcherIntent);

						Toast.makeText(this, "Shortcut created, please check on your home screen.", Toast.LENGTH_LONG)
							.show();
					}

					// Counts pin attempts in preferences. commit writes synchronously before the
					// handler returns.
					int pinCounter = AppSession.preferences.getInt("pinShortcutCounter", 0);

					pinCounter = pinCounter + 1;

					AppSession.preferences.edit()
						.putInt("pinShortcutCounter", pinCounter)
						.commit();

				} else
				{
					// Any exception from createShortcut is swallowed, so a failure is silent. A
					// failure raised before the counter update leaves the counter unchanged.
					try
					{
						createShortcut();
					} catch (Exception e)
					{}
				}

				break;
		}
	}


	/**
	 * Colors the system bars for the tab, binds views and click handlers, then fills the fields
	 * for one of three entry kinds before coloring the cards. NewApi is suppressed because
	 * setStatusBarColor and setNavigationBarColor need API 21.
	 */
	@SuppressLint("NewApi")
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Resources resources = getResources();

		// frag_index sets the bar colors first. Settings entries later override fragIndex to 3,
		// which affects only the cards.
		if (getIntent() != null && getIntent().getExtras() != null)
			fragIndex = getIntent().getExtras().getInt("frag_index", 0);
		Window window = getWindow();
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status and navigation bar colors
		// below to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		switch (fragIndex)
		{
			case 0 :
				// Each case colors both system bars with that tab's color.
				window.setStatusBarColor(resources.getColor(R.color.colorTab1));
				window.setNavigationBarColor(resources.getColor(R.color.colorTab1));
				break;
			case 1 :
				window.setStatusBarColor(resources.getColor(R.color.colorTab2));
				window.setNavigationBarColor(resources.getColor(R.color.colorTab2));
				break;
			case 2 :
				window.setStatusBarColor(resources.getColor(R.color.colorTab3));
				window.setNavigationBarColor(resources.getColor(R.color.colorTab3));
				break;
			case 3 :
				window.setStatusBarColor(resources.getColor(R.color.colorTab4));
				window.setNavigationBarColor(resources.getColor(R.color.colorTab4));
				break;
		}

		// Views can only be found after setContentView, so every lookup follows it.
		setContentView(R.layout.shortcut_detail_info);

		topLayout = (RelativeLayout) findViewById(R.id.viewTop);
		holder1Card = (CardView) findViewById(R.id.viewHolder1);
		holder2Card = (CardView) findViewById(R.id.viewHolder2);

		RelativeLayout shareAppInfoView = (RelativeLayout) findViewById(R.id.viewShareAppInfo);
		shareAppInfoView.setOnClickListener(this);

		RelativeLayout openAppView = (RelativeLayout) findViewById(R.id.viewOpenAppInfo);
		openAppView.setOnClickListener(this);

		RelativeLayout rename = (RelativeLayout) findViewById(R.id.viewRename);
		rename.setOnClickListener(this);

		RelativeLayout iconFromGallery = (RelativeLayout) findViewById(R.id.viewIconFromGallery);
		iconFromGallery.setOnClickListener(this);

		RelativeLayout iconFromIconpack = (RelativeLayout) findViewById(R.id.viewIconFromIconPack);
		iconFromIconpack.setOnClickListener(this);

		RelativeLayout openPlaystore = (RelativeLayout) findViewById(R.id.viewOpenPlaystorePage);
		openPlaystore.setOnClickListener(this);

		RelativeLayout openApp = (RelativeLayout) findViewById(R.id.viewOpenApp);
		openApp.setOnClickListener(this);

		RelativeLayout uninstallApp = (RelativeLayout) findViewById(R.id.viewUninstallApp);
		uninstallApp.setOnClickListener(this);

		appIcon = (ImageView) findViewById(R.id.app_icon);

		appIcon.setOnClickListener(this);
		domainText = (TextView) findViewById(R.id.txtDomainName);
		domainText.setOnClickListener(this);
		appNameText = (TextView) findViewById(R.id.txtAppName);
		appNameText.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.txtVersion);

		CardView createShortcutView = (CardView) findViewById(R.id.btnCreateShortcut);
		createShortcutView.setOnClickListener(this);

		// Action-based settings entries are recognised only when the intent also carries extras.
		// With no extras, every entry field keeps its default.
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			// This local holds this app's own package info, used only for the version text of
			// settings entries. It hides the field of the same name.
			PackageInfo packageInfo = null;
			try
			{
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1)
			{
				e1.printStackTrace();
			}

			// Each known action fills the entry with a fixed label, key and icon resource, a white
			// icon background, this app's package as the domain text, and fragIndex 3. A
			// shortcutKey equal to the action later routes Open and Create through
			// CustomIntentExecuteActivity.
			if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutWifiSetting"))
			{
				shortcutKey = "shortcutWifiSetting";

				appNameText.setText("Wifi setting");
				activityName = "Wifi setting";
				packageName = "shortcutWifiSetting";
				appName = "Wifi setting";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_wifi);
				iconResId = R.drawable.icn_wifi;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);

			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutBluetoothSetting"))
			{
				shortcutKey = "shortcutBluetoothSetting";

				appNameText.setText("Bluetooth setting");
				activityName = "Bluetooth setting";
				packageName = "shortcutBluetoothSetting";
				appName = "Bluetooth setting";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_bluetooth);
				iconResId = R.drawable.icn_bluetooth;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutDisplaySetting"))
			{
				shortcutKey = "shortcutDisplaySetting";

				appNameText.setText("Display");
				activityName = "Display";
				packageName = "shortcutDisplaySetting";
				appName = "Display";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_display);
				iconResId = R.drawable.icn_display;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);

			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutBatterySaver"))
			{
				shortcutKey = "shortcutBatterySaver";

				appNameText.setText("Battery");
				activityName = "Battery";
				packageName = "shortcutBatterySaver";
				appName = "Battery";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_battery);
				iconResId = R.drawable.icn_battery;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);

			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutManageApps"))
			{
				shortcutKey = "shortcutManageApps";

				appNameText.setText("Manage Apps");
				activityName = "Manage Apps";
				packageName = "shortcutManageApps";
				appName = "Manage Apps";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_manageapps);
				iconResId = R.drawable.icn_manageapps;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutAPNSetting"))
			{
				shortcutKey = "shortcutAPNSetting";

				appNameText.setText("APN");
				activityName = "APN";
				packageName = "shortcutAPNSetting";
				appName = "APN";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_apn);
				iconResId = R.drawable.icn_apn;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);

			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutNFCSetting"))
			{
				shortcutKey = "shortcutNFCSetting";

				appNameText.setText("NFC");
				activityName = "NFC";
				packageName = "shortcutNFCSetting";
				appName = "NFC";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_nfc);
				iconResId = R.drawable.icn_nfc;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutInternalStorageSetting"))
			{
				shortcutKey = "shortcutInternalStorageSetting";
				appNameText.setText("Storage");
				activityName = "Storage";
				packageName = "shortcutInternalStorageSetting";
				appName = "Storage";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_storage);
				iconResId = R.drawable.icn_storage;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutAccessibility"))
			{
				shortcutKey = "shortcutAccessibility";
				appNameText.setText("Accessibility");
				activityName = "Accessibility";
				packageName = "shortcutAccessibility";
				appName = "Accessibility";
				historyId = 0;
				shortcutMode = false;
				// Accessibility reuses the APN icon resource.
				appIcon.setImageResource(R.drawable.icn_apn);
				iconResId = R.drawable.icn_apn;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutAirplaneMode"))
			{
				shortcutKey = "shortcutAirplaneMode";
				appNameText.setText("Airplane Mode");
				activityName = "Airplane Mode";
				packageName = "shortcutAirplaneMode";
				appName = "Airplane Mode";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_airplane);
				iconResId = R.drawable.icn_airplane;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutNotification"))
			{
				shortcutKey = "shortcutNotification";
				appNameText.setText("Notification");
				activityName = "Notification";
				packageName = "shortcutNotification";
				appName = "Notification";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_notification);
				iconResId = R.drawable.icn_notification;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutBiomatric"))
			{
				shortcutKey = "shortcutBiomatric";
				appNameText.setText("Biometric");
				activityName = "Biometric";
				packageName = "shortcutBiomatric";
				appName = "Biometric";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_biomatric);
				iconResId = R.drawable.icn_biomatric;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutDateTime"))
			{
				shortcutKey = "shortcutDateTime";
				appNameText.setText("Date Time");
				activityName = "Date Time";
				packageName = "shortcutDateTime";
				appName = "Date Time";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_datetime);
				iconResId = R.drawable.icn_datetime;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutDeviceInfo"))
			{
				shortcutKey = "shortcutDeviceInfo";
				appNameText.setText("Device Info");
				activityName = "Device Info";
				packageName = "shortcutDeviceInfo";
				appName = "Device Info";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_deviceinfo);
				iconResId = R.drawable.icn_deviceinfo;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutDream"))
			{
				shortcutKey = "shortcutDream";
				appNameText.setText("Day Dream");
				activityName = "Day Dream";
				packageName = "shortcutDream";
				appName = "Day Dream";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_dream);
				iconResId = R.drawable.icn_dream;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutKeyboard"))
			{
				shortcutKey = "shortcutKeyboard";
				appNameText.setText("Keyboard");
				activityName = "Keyboard";
				packageName = "shortcutKeyboard";
				appName = "Keyboard";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_keyboard);
				iconResId = R.drawable.icn_keyboard;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutLocation"))
			{
				shortcutKey = "shortcutLocation";
				appNameText.setText("Location");
				activityName = "Location";
				packageName = "shortcutLocation";
				appName = "Location";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_location);
				iconResId = R.drawable.icn_location;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutOverlay"))
			{
				shortcutKey = "shortcutOverlay";
				appNameText.setText("Overlay");
				activityName = "Overlay";
				packageName = "shortcutOverlay";
				appName = "Overlay";
				historyId = 0;
				shortcutMode = false;
				// Overlay also reuses the APN icon resource.
				appIcon.setImageResource(R.drawable.icn_apn);
				iconResId = R.drawable.icn_apn;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutPrint"))
			{
				shortcutKey = "shortcutPrint";
				appNameText.setText("Print");
				activityName = "Print";
				packageName = "shortcutPrint";
				appName = "Print";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_print);
				iconResId = R.drawable.icn_print;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else if (getIntent().getAction() != null && ((String) (getIntent().getAction())).equals("shortcutSound"))
			{
				shortcutKey = "shortcutSound";
				appNameText.setText("Sound");
				activityName = "Sound";
				packageName = "shortcutSound";
				appName = "Sound";
				historyId = 0;
				shortcutMode = false;
				appIcon.setImageResource(R.drawable.icn_sound);
				iconResId = R.drawable.icn_sound;
				appIcon.setBackgroundColor(0xFFFFFFFF);
				domainText.setText(getPackageName());
				fragIndex = 3;

				if (packageInfo != null)
					versionText.setText(packageInfo.versionName);
			} else
			{

				// Any other action describes an installed app or a stored shortcut through extras.
				// Missing keys default to empty strings, 0 or false.
				activityName = getIntent().getExtras()
					.getString("activityname", "");
				packageName = getIntent().getExtras()
					.getString("packagename", "");
				appName = getIntent().getExtras()
					.getString("appname", "");

				historyId = getIntent().getExtras().getInt("historyid", 0);
				shortcutMode = getIntent().getExtras()
					.getBoolean("isShortcut", false);
				fragIndex = getIntent().getExtras()
					.getInt("frag_index", 0);
			}

			// Only settings entries set iconResId, so only they seed AppSession.defaultIcon from a
			// resource here.
			if (iconResId > 0)
			{
				Drawable drawable = getResources().getDrawable(iconResId);

				AppSession.defaultIcon = drawableToBitmap(drawable);

			}
		}

		// Stored shortcut: its intent bundle was saved in preferences under currentshortcutintent,
		// as a Base64-encoded marshalled Parcel.
		if (shortcutMode)
		{

			String sharedStr = AppSession.preferences.getString("currentshortcutintent", "");
			byte[] marshall = Base64.decode(sharedStr, Base64.DEFAULT);

			// An empty preference decodes to zero bytes. That skips this setup, leaving the views
			// at their layout defaults and shortcutIntent null.
			if (marshall.length > 0)
			{
				Bundle bundle = new Bundle();

				Parcel parcel = Parcel.obtain();
				parcel.unmarshall(marshall, 0, marshall.length);
				// The read position must return to 0 after unmarshall; otherwise readFromParcel
				// would start past the data.
				parcel.setDataPosition(0);

				bundle.readFromParcel(parcel);

				// Wrapping the bundle as extras lets the EXTRA_SHORTCUT_* keys be read with the
				// typed Intent getters.
				Intent bundleIntent = new Intent();
				bundleIntent.putExtras(bundle);

				// The stored launch intent sits under the EXTRA_SHORTCUT_INTENT key. A missing
				// entry leaves intent null, and packageName then becomes empty below.
				Intent intent = (Intent) bundleIntent.getExtras()
					.get("android.intent.extra.shortcut.INTENT");
				// The icon is expected as a Base64 string of encoded image bytes. A missing or
				// malformed string is caught and leaves bitmap null.
				String iconStr = bundleIntent.getStringExtra("android.intent.extra.shortcut.ICON");

				Bitmap bitmap = null;

				try
				{
					byte[] iconStrDecode = Base64.decode(iconStr, Base64.DEFAULT);
					bitmap = BitmapFactory.decodeByteArray(iconStrDecode, 0, iconStrDecode.length);

				} catch (Exception e)
				{
					String error = e.getMessage();
				}

				String title = bundleIntent.getStringExtra("android.intent.extra.shortcut.NAME");

				// Without an embedded bitmap, the icon comes from the shortcut's icon resource,
				// looked up by name among the owning package's drawables. With no icon resource at
				// all, this app's launcher icon is used.
				if (bitmap == null)
				{
					Intent.ShortcutIconResource iconResource = bundleIntent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);

					if (iconResource != null)
					{
						// The resource is named by string rather than id, because ids differ
						// between packages. getIdentifier turns the name into an id within the
						// owning package's resources.
						String packageName = iconResource.packageName;
						String resName = iconResource.resourceName;

						Drawable drawable = null;

						PackageManager pkgManager = getPackageManager();
						try
						{
							Resources appResources = pkgManager.getResourcesForApplication(packageName);
							int resId = appResources.getIdentifier(resName, "drawable", packageName);

							drawable = appResources.getDrawable(resId);

						} catch (PackageManager.NameNotFoundException e)
						{}
						catch (Resources.NotFoundException e)
						{}

						// If the package is missing, drawable stays null and drawableToBitmap
						// gets this app's launcher icon instead, as it does for a missing resource.
						if (drawable == null)
						{
							drawable = getResources().getDrawable(R.mipmap.ic_launcher);
						}
						bitmap = drawableToBitmap(drawable);
					} else
					{
						Drawable drawable = getResources().getDrawable(R.mipmap.ic_launcher);
						bitmap = drawableToBitmap(drawable);
					}

				}

				// From here the entry behaves as a shortcut: Open and Create use shortcutIntent,
				// and the empty activityName keeps the share text from listing an activity.
				shortcutIntent = intent;
				activityName = "";
				domainText.setText("Shortcut");
				PackageInfo packageInfo1 = null;

				try
				{
					packageInfo1 = getPackageManager().getPackageInfo(getPackageName(), 0);

					versionText.setText(packageInfo1.versionName);

				} catch (PackageManager.NameNotFoundException e1)
				{
					e1.printStackTrace();
				}

				// The package is taken from the intent's explicit component. An implicit intent
				// leaves it empty.
				if (intent != null && intent.getComponent() != null && intent.getComponent().getPackageName() != null)
				{
					packageName = intent.getComponent().getPackageName();
				} else
				{
					packageName = "";
				}

				appName = title;
				appNameText.setText(title);
				// The view, the shared default icon and the label all take the shortcut's stored
				// values. A null title shows an empty label.
				appIcon.setImageBitmap(bitmap);
				AppSession.defaultIcon = bitmap;

			}
		}

		else
		{

			// App entry: the icon and version come from the target package's info, read through
			// AppSession.packageManager.
			PackageManager pkManager = getPackageManager();
			Intent intent = new Intent();
			intent.setPackage(packageName);
			ResolveInfo info = pkManager.resolveActivity(intent, 0);

			try
			{
				packageInfo = AppSession.packageManager.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

			// If the package cannot be found, packageInfo stays null and the views keep their
			// layout defaults.
			if (packageInfo != null)
			{
				Drawable drawable = packageInfo.applicationInfo.loadIcon(AppSession.packageManager);

				if (drawable != null)
				{

					appIcon.setImageDrawable(drawable);

					// A BitmapDrawable icon is mirrored as its own bitmap; any other drawable is
					// rendered at its intrinsic size.
					Bitmap iconBitmap = drawableToBitmap(drawable);

					AppSession.defaultIcon = iconBitmap;

				} else
				{
					drawable = null;

					// A null icon falls back to the package manager's application icon, and then
					// to this app's launcher icon.
					try
					{
						drawable = getPackageManager().getApplicationIcon(packageName);
					} catch (PackageManager.NameNotFoundException e)
					{
						e.printStackTrace();

						drawable = getDrawable(R.mipmap.ic_launcher);

					}

					appIcon.setImageDrawable(drawable);

					// The shown drawable is converted to a bitmap and set back, so appIcon holds a
					// BitmapDrawable for later extraction.
					Bitmap iconBitmap = extractIconBitmap(appIcon);

					AppSession.defaultIcon = iconBitmap;

					appIcon.setImageBitmap(iconBitmap);
				}

				// A saved history icon replaces only the view's image; AppSession.defaultIcon
				// keeps the package icon. createShortcut reads appIcon, so it pins the history
				// icon.
				if (historyId > 0)
				{
					Bitmap interactiveIconBitmap = null;

					// For example, historyId 7 reads icon_history_7.png from the app-private
					// icon_history directory. A missing file is logged, and the view then gets a
					// null bitmap.
					String fileName = "icon_history_" + historyId + ".png";

					try
					{
						ContextWrapper cw = new ContextWrapper(AppSession.appContext);
						File directory = cw.getDir("icon_history", Context.MODE_PRIVATE);

						File ImageFile = new File(directory, fileName);

						interactiveIconBitmap = BitmapFactory.decodeStream(new FileInputStream(ImageFile));

					} catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					appIcon.setImageBitmap(interactiveIconBitmap);
				}

				appNameText.setText(appName);
				// The version comes from the target package here, unlike settings entries, which
				// show this app's own version.
				versionText.setText(packageInfo.versionName);

				// An activity name longer than one character is shown as the domain line;
				// otherwise the package name is shown.
				if (activityName.length() > 1)
				{
					domainText.setText(activityName);
				} else
				{
					domainText.setText(packageName);
				}
			}
		}

		// The layout's toolbar is installed as the action bar so the Up arrow can be shown.
		// onOptionsItemSelected maps that arrow to back.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		getDelegate().setSupportActionBar(toolbar);

		// Get a support ActionBar corresponding to this toolbar
		ActionBar ab = getSupportActionBar();

		// getSupportActionBar can return null when no action bar is installed, hence the check.
		if (ab != null)
		{
			// Enable the Up button
			ab.setDisplayHomeAsUpEnabled(true);
		}

		// The cards use fragIndex after the entry is filled in, so settings entries get the fourth
		// tab's colors even when the bars used another index.
		switch (fragIndex)
		{
			case 0 :
				topLayout.setBackgroundColor(resources.getColor(R.color.colorTab1));
				holder1Card.setCardBackgroundColor(resources.getColor(R.color.colorTab1CardBack));
				holder2Card.setCardBackgroundColor(resources.getColor(R.color.colorTab1CardBack));
				break;
			case 1 :
				topLayout.setBackgroundColor(resources.getColor(R.color.colorTab2));
				holder1Card.setCardBackgroundColor(resources.getColor(R.color.colorTab2CardBack));
				holder2Card.setCardBackgroundColor(resources.getColor(R.color.colorTab2CardBack));
				break;
			case 2 :
				topLayout.setBackgroundColor(resources.getColor(R.color.colorTab3));
				holder1Card.setCardBackgroundColor(resources.getColor(R.color.colorTab3CardBack));
				holder2Card.setCardBackgroundColor(resources.getColor(R.color.colorTab3CardBack));
				break;
			case 3 :
				topLayout.setBackgroundColor(resources.getColor(R.color.colorTab4));
				holder1Card.setCardBackgroundColor(resources.getColor(R.color.colorTab4CardBack));
				holder2Card.setCardBackgroundColor(resources.getColor(R.color.colorTab4CardBack));
				break;
		}
	}


	/**
	 * The Up button behaves like back, including the exit animation. Other items go to the
	 * superclass.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{

		// Handle item selection
		switch (item.getItemId())
		{
			case android.R.id.home :

				onBackPressed();

				return true;
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Result of the gallery permission request that onClick makes with code 1243.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 1243 :
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					Crop.pickImage(this);
				} else
				{

					// On denial an explanation dialog is shown. Both of its listeners have empty
					// handlers, so either button only closes it, and the user must tap the gallery
					// row again.
					PermissionCancelListener pCancelListener = new PermissionCancelListener();

					// if User Selects OK
					PermissionOkListener pOkListener = new PermissionOkListener();

					String message = getString(R.string.txt_permisson_storage);

					AlertDialog dialog;
					dialog = new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton("Ok", pOkListener)
						.setNegativeButton("Cancel", pCancelListener)
						.create();
					dialog.show();

				}
				break;

			// Other request codes go to the superclass so that its default handling still applies.
			default :
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}


	/**
	 * Pins the current app or stored shortcut under the label from appNameText, with the icon read
	 * from appIcon; settings entries are pinned in onClick instead. Stored shortcuts reuse
	 * shortcutIntent, while apps get a new component intent. Both paths pin through
	 * ShortcutManagerCompat on API 25 and later, or through launcher broadcasts before that, and
	 * then increment the pin counter.
	 */
	public final void createShortcut()
	{
		Intent customAppIntent = new Intent();
		Intent launcherIntent = null;

		if (shortcutMode)
		{

			launcherIntent = new Intent();
			launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appNameText.getText()
				.toString());

			// The icon comes from the view, so whatever image it currently shows is pinned. A
			// non-bitmap drawable is drawn into a bitmap of its intrinsic size.
			Bitmap iconBitmap = extractIconBitmap(appIcon);

			if (iconBitmap != null)
				launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
			else
				launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));

			launcherIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

			// On API 25 and later, the pinned shortcut carries the stored intent as its only
			// intent.
			if (Build.VERSION.SDK_INT >= 25)
			{

				ShortcutManagerCompat scManager = this.getSystemService(ShortcutManagerCompat.class);

				long time = System.currentTimeMillis();
				// The id is the label plus the current milliseconds, so repeated pins of one label
				// get distinct ids.
				String shortcutId = appNameText.getText()
					.toString() + "_" + time;

				if (ShortcutManagerCompat.isRequestPinShortcutSupported(this))
				{

					ShortcutInfoCompat scInfo = new ShortcutInfoCompat.Builder(this, shortcutId)
						.setShortLabel(appNameText.getText()
							.toString())
						.setLongLabel(appNameText.getText()
							.toString())
						.setIcon(IconCompat.createWithBitmap(iconBitmap))
						.setIntents(new Intent[]{shortcutIntent})
						.build();

					ShortcutManagerCompat.requestPinShortcut(this, scInfo, null);

				} else
				{
					Toast.makeText(this, "Pinned shortcuts are not supported!", Toast.LENGTH_SHORT)
						.show();
				}
			}

			else
			{
				// Legacy launchers: an uninstall broadcast for the same name is sent before the
				// install broadcast, so an old copy is removed before the new one is added.
				Context context = getApplicationContext();
				String name = appNameText.getText()
					.toString();

				// This local shadows the shortcutIntent field; the field still holds the stored
				// target used above.
				Intent shortcutIntent = new Intent();

				// permanently remove old shortcut in case it existed
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
				shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
				context.sendBroadcast(shortcutIntent);

				// Now add new shorcut
				sendBroadcast(launcherIntent);

				Toast.makeText(this, "Shortcut created, please check on your home screen.", Toast.LENGTH_LONG)
					.show();

			}

			// Stored-shortcut pins are counted too. The return below keeps the app path from
			// running.
			int pinCounter = AppSession.preferences.getInt("pinShortcutCounter", 0);

			pinCounter = pinCounter + 1;

			AppSession.preferences.edit()
				.putInt("pinShortcutCounter", pinCounter)
				.commit();

			return;
		}

		// A known activity targets that exact component; otherwise the package's launcher
		// component is used. getLaunchIntentForPackage returns null for a package with no launcher
		// activity.
		if (activityName.length() > 0)
			customAppIntent.setComponent(new ComponentName(packageName, activityName));
		else
			customAppIntent.setComponent(getPackageManager().getLaunchIntentForPackage(packageName)
				.getComponent());
		// NEW_TASK lets the launcher start the target outside any existing task, and CLEAR_TOP
		// clears activities above an existing instance of the target.
		customAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		customAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		launcherIntent = new Intent();
		launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, customAppIntent);
		launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appNameText.getText()
			.toString());

		Bitmap iconBitmap = extractIconBitmap(appIcon);

		if (iconBitmap != null)
			launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
		else
			launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));

		launcherIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		if (Build.VERSION.SDK_INT >= 25)
		{

			ShortcutManagerCompat scManager = this.getSystemService(ShortcutManagerCompat.class);

			// Intents in a pinned shortcut must carry an action, so ACTION_CREATE_SHORTCUT is set
			// before the ShortcutInfoCompat is built.
			customAppIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);

			if (ShortcutManagerCompat.isRequestPinShortcutSupported(this))
			{
				long time = System.currentTimeMillis();
				String shortcutId = appNameText.getText()
					.toString() + "_" + time;

				ShortcutInfoCompat scInfo = new ShortcutInfoCompat.Builder(this, shortcutId)
					.setShortLabel(appNameText.getText()
						.toString())
					.setLongLabel(appNameText.getText()
						.toString())
					.setIcon(IconCompat.createWithBitmap(iconBitmap))
					.setIntents(new Intent[]{customAppIntent})
					.build();

				ShortcutManagerCompat.requestPinShortcut(this, scInfo, null);

			} else
			{
				Toast.makeText(this, "Pinned shortcuts are not supported!", Toast.LENGTH_SHORT)
					.show();
			}
		}

		else
		{
			// The same remove-then-add broadcast pair as for stored shortcuts, keyed by the
			// current label.
			Context context = getApplicationContext();
			String name = appNameText.getText()
				.toString();

			Intent shortcutIntent = new Intent();

			// permanently remove old shortcut in case it existed
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
			context.sendBroadcast(shortcutIntent);

			// Now add new shorcut
			sendBroadcast(launcherIntent);

			Toast.makeText(this, "Shortcut created, please check on your home screen.", Toast.LENGTH_LONG)
				.show();

		}

		// Incremented after either pin path, whether or not the launcher supports pinning.
		int pinCounter = AppSession.preferences.getInt("pinShortcutCounter", 0);

		pinCounter = pinCounter + 1;

		AppSession.preferences.edit()
			.putInt("pinShortcutCounter", pinCounter)
			.commit();
	}


	/**
	 * Returns the view's bitmap when it shows a BitmapDrawable. Otherwise it draws the drawable,
	 * at its current bounds, into a new bitmap of its intrinsic size. The view must hold a
	 * drawable with a positive intrinsic size.
	 */
	public final Bitmap extractIconBitmap(ImageView imageView)
	{
		// Extract bitmap from view
		int width = (int) getResources().getDimension(android.R.dimen.app_icon_size);
		Bitmap bitmap;
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable)
		{
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else
		{
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);
		}
		return bitmap;
	}


	// Loads the selected icon pack in the background
	public final class IconPackLoadTask extends
		AsyncTask<String, String, String>
	{

		/**
		 * Created in onPreExecute on the UI thread and dismissed in onPostExecute. It is not
		 * cancelable, so the user waits for the pack to load.
		 */
		public ProgressDialog progressDialog = null;
		/**
		 * Explicit reference to the enclosing activity for code that holds this task.
		 */
		public final AppActivity activity = AppActivity.this;


		@Override
		public final String doInBackground(String... params)
		{

			// Builds the pack named by the iconpack preference off the main thread and stores it
			// in AppSession.
			AppSession.iconPack = new IconPack(AppSession.appContext,
				AppSession.preferences.getString("iconpack", ""));

			// doInBackground runs on a worker thread, so IconPickerTask is posted to the UI thread
			// rather than run here. It receives this task.
			runOnUiThread(new IconPickerTask(this));
			return "";
		}


		@Override
		public final void onPostExecute(String result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();
		}


		@Override
		public final void onPreExecute()
		{
			super.onPreExecute();
			// Shown on the UI thread before doInBackground starts.
			progressDialog = new ProgressDialog(AppActivity.this);
			progressDialog.setMessage("Please wait...loading icons");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
