package com.jalrotra.applocker.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.FileEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Theme class for the fingerprint indicator overlay.
 */
public class IndicatorTheme {
/**
 * The four animations stay null until load() succeeds. After a failed load, callers get null from
 * getAnimation.
 */
@SuppressWarnings("deprecation")
private AnimationDrawable highlightAnimation,mismatchAnimation,succeedAnimation,scanAnimation;
private Drawable defaultDrawable;
/**
 * Each amount is the configured frame count, and each duration is in milliseconds per frame, as
 * passed to AnimationDrawable.addFrame.
 */
private int highlightAmount,mismatchAmount,succeedAmount,scanAmount;
private int highlightDuration,mismatchDuration,succeedDuration,scanDuration;
/**
 * These sizes are in dip, read from the meta-data element. They are converted with dpToPx before
 * each frame is decoded.
 */
public int imageWidth,imageHeight;
private Context context;
/**
 * This is set to true only at the very end of a complete load(). On failure, themeName and the
 * sizes may still hold values from the partial parse.
 */
private boolean loaded=false;
public String themeName="";
/**
 * The file name is resolved inside filesDir/IndicatorThemes/, not as a full path.
 */
private String fileName;

/**
 * The constructor does not touch the file. Call load() before reading animations or sizes.
 */
public IndicatorTheme(Context context,String fileName) {
	this.context=context;
	this.fileName=fileName;
}

/**
 * Converts a dip value to pixels for the current display.
 */
private static int dpToPx(float dipValue,Context context) 
{
	// densityDpi/160 is the scale over the 160 dpi baseline. For example, at 480 dpi, 60 dip gives
	// 60 * 3 = 180 px.
	float scale = context.getResources().getDisplayMetrics().densityDpi/160.0f;
	return Math.round(dipValue * scale);
}

/**
 * Calculates a power of 2 sample size for decoding a bitmap close to the requested size.
 */
private static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    // With 1000x800 bounds and a 180x180 request, the halves are 500x400, and the loop doubles to
    // 2 and then 4. The result, 4, decodes to 250x200, so neither side falls below the request. An
    // image already within the request keeps 1.
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {
        // Calculate ratios of height and width to requested height and width
        final int halfHeight = height / 2;
        final int halfWidth = width / 2;
        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while ((halfHeight / inSampleSize) > reqHeight
                && (halfWidth / inSampleSize) > reqWidth) {
            inSampleSize *= 2;
        }
    }

    return inSampleSize;
}

/**
 * Decodes a zip entry to a bitmap, scaled down to about the requested size.
 */
private static Bitmap decodeEntryBitmap(ZipFile file,ZipEntry entry,int reqWidth,int reqHeight) {
    // First decode with inJustDecodeBounds=true to check dimensions
	InputStream stream=null;
	// This first pass only reads the bounds into options and decodes no pixels.
	try {
		stream=file.getInputStream(entry);
	} catch (IOException e) {
		e.printStackTrace();
	}
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(stream, null, options);
    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    // Decode bitmap with inSampleSize set
    stream=null;
    // A second stream is opened because the first pass has consumed the previous one, and a zip
    // entry stream cannot be rewound.
    try {
		stream=file.getInputStream(entry);
	} catch (IOException e) {
		e.printStackTrace();
	}
    options.inJustDecodeBounds = false;
    Bitmap newBitmap=BitmapFactory.decodeStream(stream, null, options);
    return newBitmap;
}

/**
 * Imports a fingerprint theme from an InputStream.
 * @return If import was successful the theme's file name is returned, else an empty string.
 */
public static String importTheme(Context context,InputStream zipTheme)
{
	// All installed themes live in filesDir/IndicatorThemes/, which load() also reads from.
	File directory=new File(context.getFilesDir()+"/IndicatorThemes/");
	if(!directory.exists() || !directory.isDirectory()) directory.mkdir();
	if(directory.exists() && directory.isDirectory())
	{
		//Write the theme to a file
		File tempFile=new File(context.getFilesDir()+"/IndicatorThemes/tempTheme.zip");
		// The import is first written under a fixed temporary name so that load() can open it from
		// the themes folder and validate it. If a leftover temp file cannot be removed, the import
		// gives up with "".
		if(tempFile.exists())
		{
			if(!tempFile.delete()) return "";
		}
		try 
		{
			OutputStream output = new FileOutputStream(new File(context.getFilesDir()+"/IndicatorThemes/tempTheme.zip"));
			copyStream(zipTheme, output);
			// The caller's stream is closed here after a successful copy.
			zipTheme.close();
			output.flush();
			output.close();
		} catch(Exception e) 
		{
			e.printStackTrace();
			if(tempFile.exists()) tempFile.delete();
			return "";
		}
		IndicatorTheme tempTheme=new IndicatorTheme(context, "tempTheme.zip");
		// Only a zip whose theme_conf.xml and numeric attributes all parse is kept. The temp file
		// is deleted on every path after this point.
		boolean result=tempTheme.load();
		if(result)
		{
			// The file name is derived from the theme's own name. For example, "My Theme/Blue"
			// becomes "my_theme-blue.zip". This name is also the return value.
			String themeName=tempTheme.themeName.toLowerCase().replace(" ", "_").replace("/", "-").replace("\\","-")+".zip";
			File actualFile=new File(context.getFilesDir()+"/IndicatorThemes/",themeName);
			// A theme with the same derived name replaces the existing file.
			if(actualFile.exists())
			{
				if(!actualFile.delete())
				{
					if(tempFile.exists()) tempFile.delete();
					return "";
				}
			}
			try 
			{
				InputStream input=new FileInputStream(tempFile);
				OutputStream output = new FileOutputStream(actualFile);
				copyStream(input, output);
				input.close();
				output.flush();
				output.close();
				if(tempFile.exists()) tempFile.delete();
				return themeName;
			} catch(Exception e) 
			{
				e.printStackTrace();
				if(tempFile.exists()) tempFile.delete();
				return "";
			}
		}
		else
		{
			if(tempFile.exists()) tempFile.delete();
			return "";
		}
	}
	else
	{
		return "";
	}
}

/**
 * Returns the built-in themes and, if themes are enabled, all valid theme zip files in the themes folder.
 * If there are no themes, the bundled themes are copied there.
 */
@SuppressWarnings("deprecation")
public static ArrayList getThemes(Context context)
{
	// import any external themes first
	IndicatorTheme.importExternalThemes(context);

	// create a list of all the themes, add the bundled themes to the list first
	ArrayList list=new ArrayList();
	// The two built-in entries are listed first in every case, even when themes are off or the
	// folder is unreadable.
	list.add(new FileEntry(context,"com.jalrotra.applocker.touch","JalroTra Touch","Jordan Fields","1.0",context.getResources().getDrawable(R.drawable.ic_launcher)));
	list.add(new FileEntry(context,"com.jalrotra.applocker.swipe","JalroTra Swipe","Jordan Fields","1.0",context.getResources().getDrawable(R.drawable.ic_launcher)));

	// Zip themes are listed only when UnlockPolicy.isProtected(context, "use_themes") holds.
	if(UnlockPolicy.isProtected(context, "use_themes"))
	{
		File directory=new File(context.getFilesDir()+"/IndicatorThemes/");
		if(!directory.exists() || !directory.isDirectory()) IndicatorTheme.copyBundledThemes(context);
		if(directory.exists() && directory.isDirectory())
		{
			File[] files=directory.listFiles();
			// An empty folder is refilled from the assets, so deleting every theme brings the
			// bundled ones back on the next listing.
			if(files.length==0)
			{
				IndicatorTheme.copyBundledThemes(context);
				files=directory.listFiles();
			}
			for(File file : files)
			{
				String name=file.getName();
				//check if file is a zipfile
				if(name.substring(name.length()-4, name.length()).equals(".zip"))
				{
					// Each zip gets its own try block, so a broken archive or config skips only
					// that file.
					try {
						// Read the zip file
						ZipFile zip = new ZipFile(file);
						Enumeration<? extends ZipEntry> entries = zip.entries();
						while (entries.hasMoreElements()) {
							ZipEntry entry = entries.nextElement();
							if (entry.getName().equals("theme_conf.xml")) {
								InputStream inputStream = zip.getInputStream(entry);
								DocumentBuilderFactory builderFac = DocumentBuilderFactory.newInstance();
								try {
									// refuse DOCTYPE declarations so no external entities are resolved
									builderFac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
								} catch (ParserConfigurationException e) {
									// the parser does not support this feature
								}
								DocumentBuilder docBuilder = builderFac.newDocumentBuilder();
								Document doc = docBuilder.parse(inputStream);
								NodeList nodes = doc.getElementsByTagName("theme:meta-data");
								// Only the first theme:meta-data element is read.
								if (nodes.getLength() > 0) {
									Element themeElement = (Element) nodes.item(0);
									String themeName = themeElement.getAttribute("name");
									String themeVersion = themeElement.getAttribute("version");
									String themeDeveloper = themeElement.getAttribute("developer");
									String iconName = themeElement.getAttribute("iconName");
									//now load the icon
									Drawable icon = null;
									Enumeration<? extends ZipEntry> entries2 = zip.entries();
									while (entries2.hasMoreElements()) {
										ZipEntry entry2 = entries2.nextElement();
										// The icon is decoded to about 60x60 dip. If several
										// entries share the icon name, the last one wins.
										if (entry2.getName().equals(iconName + ".png")) {
											icon = new BitmapDrawable(context.getResources(),
													decodeEntryBitmap(zip, entry2, dpToPx(60, context), dpToPx(60, context)));
										}
									}
									// A theme is listed only when iconName.png was found. A
									// missing attribute is read as an empty string.
									if (themeName != null && themeVersion != null && themeDeveloper!=null && icon != null)
										list.add(new FileEntry(context, name, themeName, themeDeveloper, themeVersion, icon));
								}
							}
						}
						// Closing the zip also closes the config stream opened from it.
						zip.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	return list;

}

/**
 * Copies until end of stream. Neither stream is closed here; callers close both.
 */
private static void copyStream(InputStream input,OutputStream output) throws IOException
{
    byte[] buffer = new byte[1024]; // Adjust if you want
    int bytesRead;
    while ((bytesRead = input.read(buffer)) != -1)
    {
        output.write(buffer, 0, bytesRead);
    }
}
/**
 * Deletes a theme from the themes folder.
 */
public static boolean deleteTheme(Context context,String fileName)
{
	// The name is appended to the folder path as given. Returns false when there is no such file
	// or it is a directory.
	File file=new File(context.getFilesDir()+"/IndicatorThemes/"+fileName);
	if(file.exists() && !file.isDirectory())
	{
		return file.delete();
	}
	else
	{
		return false;
	}
}

/**
 * Copies any bundled themes to the themes folder.
 * Any new bundled themes will be added to the folder.
 */
public static boolean copyBundledThemes(Context context)
{
	// A bundled zip is copied only when no file of the same name exists. An existing file is never
	// overwritten, even if its content differs.
	File directory=new File(context.getFilesDir()+"/IndicatorThemes/");
	if(!directory.exists() || !directory.isDirectory()) directory.mkdir();
	ArrayList fileNames=new ArrayList();
	if(directory.exists() && directory.isDirectory()) 
	{
		File[] files=directory.listFiles();
		//make an ArrayList with all the current file names
		for(File file : files)
		{
			String name=file.getName();
			//check if file is a zipfile
			if(name.substring(name.length()-4, name.length()).equals(".zip")) fileNames.add(name);
		}
		//search all the bundled files
		AssetManager manager=context.getAssets();
		String[] bundledFiles = null;
		try {
			bundledFiles = manager.list("IndicatorThemes");
		} catch (IOException e) {
			e.printStackTrace();
		}
		for(String fileName : bundledFiles)
		{
			//check if file is a zipfile
			if(fileName.substring(fileName.length()-4, fileName.length()).equals(".zip"))
			{
				if(!fileNames.contains(fileName))
				{
					//write the bundled file to the themes folder
					 InputStream input;
					 try 
					 {
						 input = manager.open("IndicatorThemes/"+fileName);
						 // Asset IndicatorThemes/x.zip is written to
						 // filesDir/IndicatorThemes/x.zip under the same name.
						 OutputStream outputStream = new FileOutputStream(new File(context.getFilesDir()+"/IndicatorThemes/",fileName));
						 copyStream(input, outputStream);
						 input.close();
						 outputStream.flush();
						 outputStream.close();
					 } 
					 catch (Exception e) 
					 {
						 e.printStackTrace();
					 }
				}
			}
		}
	}
	return false;
}

/**
 * Imports all themes from the external themes directory
 */
public static void importExternalThemes(Context context)
{
	File directory=new File(context.getFilesDir()+"/IndicatorThemes/");
	if(!directory.exists() || !directory.isDirectory()) directory.mkdir();
	ArrayList fileNames=new ArrayList();
	if(directory.exists() && directory.isDirectory())
	{
		File[] files=directory.listFiles();
		//make an ArrayList with all the current file names
		for(File file : files)
		{
			String name=file.getName();
			//check if file is a zipfile
			if(name.substring(name.length()-4, name.length()).equals(".zip")) fileNames.add(name);
		}
	}
	//now check the external themes directory
	directory=new File(Environment.getExternalStorageDirectory().toString()+"/JalroTra Indicator Themes/");
	// The external folder is optional, and nothing happens when it is absent or empty.
	if(directory.exists() && directory.isDirectory())
	{
		File[] files=directory.listFiles();
		if(files!=null && files.length>0)
		{
			for(File file : files)
			{
				String name = file.getName();
				//check if file is a zipfile
				if (name.endsWith(".zip")) {
					// A zip whose name is already installed is left untouched in the external
					// folder.
					if (!fileNames.contains(name)) {
						//write the external file to the themes folder
						InputStream input;
						try {
							// This acts as a move: the external file is deleted only after the
							// copy finishes without an exception. Unlike importTheme, the file is
							// not loaded here; getThemes skips it later if theme_conf.xml is
							// unusable.
							input = new FileInputStream(file);
							OutputStream outputStream = new FileOutputStream(new File(context.getFilesDir() + "/IndicatorThemes/", name));
							copyStream(input, outputStream);
							input.close();
							outputStream.flush();
							outputStream.close();
							// Remove the old file
							file.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}

/*
 * ------------------------------------
 * Indicator theme specific methods
 */

@SuppressWarnings("deprecation")
public AnimationDrawable getAnimation(String animation) // Return a fingerprint indicator animation
{
	// Only these four names are recognised, and any other name yields null.
	if(animation.equals("highlight")) return this.highlightAnimation;
	else if(animation.equals("mismatch")) return this.mismatchAnimation;
	else if(animation.equals("scan")) return this.scanAnimation;
	else if(animation.equals("succeed")) return this.succeedAnimation;
	else return null;
}

public boolean isLoaded()
{
	return this.loaded;
}

public Drawable getDrawable(String name) // Return a predefined drawable
{
	// Only "default" is recognised. The result is null when the theme has no default image.
	if(name.equals("default")) return this.defaultDrawable;
	else return null;
}

/**
 * Adds the frames name_1.png to name_amount.png found in the zip file to the animation, in frame order.
 */
private void addFrames(ZipFile zip,AnimationDrawable animation,String name,int amount,int duration)
{
	// Frames are keyed by their number in a TreeMap, so they play in numeric order regardless of
	// zip order; frame 10 follows frame 9.
	TreeMap<Integer,ArrayList<ZipEntry>> frames=new TreeMap<Integer,ArrayList<ZipEntry>>();
	String prefix=name+"_";
	Enumeration<? extends ZipEntry> entries=zip.entries();
	while(entries.hasMoreElements())
	{
		ZipEntry entry=entries.nextElement();
		String entryName=entry.getName();
		// The length check requires at least one character between the prefix and ".png".
		if(entryName.length()>prefix.length()+4 && entryName.startsWith(prefix) && entryName.endsWith(".png"))
		{
			String number=entryName.substring(prefix.length(),entryName.length()-4);
			int i;
			try
			{
				i=Integer.parseInt(number);
			} catch(NumberFormatException e)
			{
				continue;
			}
			// With name "scan" and amount 12, the files scan_1.png through scan_12.png are
			// accepted. scan_01.png and scan_+1.png fail the round-trip check, and scan_13.png is
			// out of range. Missing numbers are skipped, leaving no gap.
			if(i>=1 && i<=amount && Integer.toString(i).equals(number))
			{
				ArrayList<ZipEntry> list=frames.get(i);
				if(list==null)
				{
					list=new ArrayList<ZipEntry>();
					frames.put(i,list);
				}
				// Duplicate zip entries with the same number are all kept and added in enumeration
				// order.
				list.add(entry);
			}
		}
	}
	for(ArrayList<ZipEntry> list : frames.values())
	{
		for(ZipEntry entry : list)
		{
			Drawable frame=new BitmapDrawable(context.getResources(),
					decodeEntryBitmap(zip,entry,dpToPx(this.imageWidth,context),dpToPx(this.imageHeight,context)));
			animation.addFrame(frame, duration);
		}
	}
}

/**
 * Loads the theme from the file.
 */
@SuppressWarnings("deprecation")
public boolean load()
{
	// Returns true only when theme_conf.xml has all six elements, all five names are non-empty,
	// and the required numbers parse. Any exception, including a missing file, bad XML or a
	// non-numeric attribute, ends in false. The zip is closed on every path.
	ZipFile zip=null;
	try
	{
		// Read the zip file
		zip=new ZipFile(new File(context.getFilesDir()+"/IndicatorThemes/"+fileName));
		Enumeration<? extends ZipEntry> entries=zip.entries();
		String highlightName="",mismatchName="",succeedName="",scanName="",defaultName="";
		while(entries.hasMoreElements()) 
		{
			ZipEntry entry=entries.nextElement();
			if(entry.getName().equals("theme_conf.xml"))
			{
				InputStream inputStream=zip.getInputStream(entry);
				DocumentBuilderFactory builderFac = DocumentBuilderFactory.newInstance();
				try {
					// refuse DOCTYPE declarations so no external entities are resolved
					builderFac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// the parser does not support this feature
				}
				DocumentBuilder docBuilder = builderFac.newDocumentBuilder();
				Document doc = docBuilder.parse(inputStream);
				NodeList metaList=doc.getElementsByTagName("theme:meta-data");
				Element meta;
				NodeList highlightList=doc.getElementsByTagName("theme:highlight");
				Element highlight;
				NodeList mismatchList=doc.getElementsByTagName("theme:mismatch");
				Element mismatch;
				NodeList scanList=doc.getElementsByTagName("theme:scan");
				Element scan;
				NodeList succeedList=doc.getElementsByTagName("theme:succeed");
				Element succeed;
				NodeList defaultList=doc.getElementsByTagName("theme:default");
				Element defaultElement;
				// Only the first element of each tag is used.
				if
				(
					metaList.getLength()>0 && 
					highlightList.getLength()>0 &&
					mismatchList.getLength()>0 &&
					scanList.getLength()>0 &&
					succeedList.getLength()>0 &&
					defaultList.getLength()>0
				)
				{
					meta=(Element) metaList.item(0);
					highlight=(Element) highlightList.item(0);
					mismatch=(Element) mismatchList.item(0);
					scan=(Element) scanList.item(0);
					succeed=(Element) succeedList.item(0);
					defaultElement=(Element) defaultList.item(0);
					this.themeName=meta.getAttribute("name");
					// A missing attribute reads as "", and parseInt then throws, failing the whole
					// load.
					this.imageWidth=Integer.parseInt(meta.getAttribute("imageWidth"));
					this.imageHeight=Integer.parseInt(meta.getAttribute("imageHeight"));
					highlightName=highlight.getAttribute("name");
					this.highlightAmount=Integer.parseInt(highlight.getAttribute("amount"));
					this.highlightDuration=Integer.parseInt(highlight.getAttribute("duration"));
					mismatchName=mismatch.getAttribute("name");
					this.mismatchAmount=Integer.parseInt(mismatch.getAttribute("amount"));
					this.mismatchDuration=Integer.parseInt(mismatch.getAttribute("duration"));
					succeedName=succeed.getAttribute("name");
					// Succeed is the only animation whose amount and duration are optional.
					// Without them it becomes one 200 ms frame taken from succeedName.png, with no
					// _N suffix.
					boolean oneImageSucceed=false;
					try 
					{
						this.succeedAmount=Integer.parseInt(succeed.getAttribute("amount"));
						this.succeedDuration=Integer.parseInt(succeed.getAttribute("duration"));
					} catch (NumberFormatException e) 
					{
						// no valid amount or duration: the succeed animation is a single image
						e.printStackTrace();
						oneImageSucceed=true;
						this.succeedAmount=1;
						this.succeedDuration=200;
					}
					scanName=scan.getAttribute("name");
					this.scanAmount=Integer.parseInt(scan.getAttribute("amount"));
					this.scanDuration=Integer.parseInt(scan.getAttribute("duration"));
					defaultName=defaultElement.getAttribute("name");
					if(
							!highlightName.equals("") && 
							!mismatchName.equals("") &&
							!scanName.equals("") &&
							!defaultName.equals("") &&
							!succeedName.equals("")
					  )
					{
						//now load the images
						highlightAnimation=new AnimationDrawable();
						// Highlight and scan loop, while mismatch and succeed play once.
						highlightAnimation.setOneShot(false);
						addFrames(zip,highlightAnimation,highlightName,highlightAmount,this.highlightDuration);
						mismatchAnimation=new AnimationDrawable();
						mismatchAnimation.setOneShot(true);
						addFrames(zip,mismatchAnimation,mismatchName,mismatchAmount,this.mismatchDuration);
						succeedAnimation=new AnimationDrawable();
						succeedAnimation.setOneShot(true);
						if(oneImageSucceed)
						{
							Enumeration<? extends ZipEntry> entries2=zip.entries();
							ZipEntry entry2;
							while(entries2.hasMoreElements())
							{
								entry2=(ZipEntry) entries2.nextElement();
								if(entry2.getName().equals(succeedName+".png")) 
								{
									Drawable frame=new BitmapDrawable(context.getResources(),
											decodeEntryBitmap(zip,entry2,dpToPx(this.imageWidth,context),dpToPx(this.imageHeight,context)));
									succeedAnimation.addFrame(frame, this.succeedDuration);
								}
							}
						}
						else
						{
							addFrames(zip,succeedAnimation,succeedName,succeedAmount,this.succeedDuration);
						}
						scanAnimation=new AnimationDrawable();
						scanAnimation.setOneShot(false);
						addFrames(zip,scanAnimation,scanName,scanAmount,this.scanDuration);
						// If defaultName.png is missing, defaultDrawable is left as it was and the
						// load still succeeds.
						Enumeration<? extends ZipEntry> entries2=zip.entries();
						ZipEntry entry2;
						while(entries2.hasMoreElements())
						{
							entry2=(ZipEntry) entries2.nextElement();
							if(entry2.getName().equals(defaultName+".png")) 
							{
								this.defaultDrawable=new BitmapDrawable(context.getResources(),
										decodeEntryBitmap(zip,entry2,dpToPx(this.imageWidth,context),dpToPx(this.imageHeight,context)));
							}
						}
						this.loaded=true;
						return true;
					}
				}
			}
		}
	}catch(Exception e)
	{
		e.printStackTrace();
	}finally
	{
		if(zip!=null) try { zip.close(); } catch(IOException e) { e.printStackTrace(); }
	}
	this.loaded=false;
	return false;
}

public int getDuration(String animation)
{
	// This is the length of one pass, frame count times milliseconds, for example 12 * 50 = 600
	// ms. It uses the configured amount, not the number of frames actually found, and returns 0
	// for unknown names or before load().
	if(animation.equals("highlight")) return this.highlightAmount*this.highlightDuration;
	else if(animation.equals("mismatch")) return this.mismatchAmount*this.mismatchDuration;
	else if(animation.equals("scan")) return this.scanAmount*this.scanDuration;
	else if(animation.equals("succeed")) return this.succeedAmount*this.succeedDuration;
	else return 0;
}

}
