/*
 * Loads a list of page content strings from an XML file in the app's internal files directory and
 * caches it in a static list. getContentDatas parses only while the list is empty, collecting the
 * pageContent attribute of every Node start tag. destroyDatas empties the cache and then ends the
 * whole process.
 */
package com.data.api;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.selvevik.game.api.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class PageUrlConfigManager {

    /**
     * Shared by every caller; an empty list means not yet loaded, so a file with no Node tags is
     * parsed again on each request.
     */
    private static ArrayList<String> contentDatas = new ArrayList<>();

    private static void fetchPageDataFromXml(Activity context){
        contentDatas.clear();
        // When the file is absent or cannot be opened this is null, so the first getEventType call
        // throws and the catch below leaves the list empty.
        XmlPullParser parser = fetchXmlPullParser(context);
        String pageContent;
        String node = "Node";
        try{
            for (int i = parser.getEventType();i != XmlPullParser.END_DOCUMENT; i = parser.next()){
                switch (i){
                    case XmlPullParser.START_TAG:
                        if(node.equals(parser.getName())){
                            // XmlPullParser returns null for a missing attribute, so a Node
                            // without pageContent adds a null entry.
                            pageContent = parser.getAttributeValue(null,"pageContent");
                            contentDatas.add(pageContent);
                        }
                        break;
                }
            }

        }catch (Exception e){
            // A file that breaks off keeps no partial list, so the next call parses it again.
            contentDatas.clear();
            e.printStackTrace();
        }finally {
            if (parser instanceof XmlResourceParser) {
                ((XmlResourceParser) parser).close();
            }
        }
    }

    private static XmlPullParser fetchXmlPullParser(Activity context){
        XmlPullParser parser;
        FileInputStream fins;
        try {
            // The file name is fixed and is resolved under Context.getFilesDir.
            File file = new File(context.getFilesDir(), "permisspage.xml");
            if (!file.exists()){
                parser = null;
            }else {
                fins = new FileInputStream(file.getAbsolutePath());
                parser = Xml.newPullParser();
                parser.setInput(fins,"utf-8");
            }

        }catch (Exception e){
            parser = null;
            LogUtil.d(e.getMessage());
        }
        return parser;
    }

    public static ArrayList<String> getContentDatas(Activity context) {
        if (contentDatas.isEmpty()){
            fetchPageDataFromXml(context);
        }
        // Hands back the shared static list itself, so later changes to it are seen by every
        // caller.
        return contentDatas;
    }

    public static void destroyDatas(){
        if (contentDatas != null){
            contentDatas.clear();
            contentDatas = null;
            // Runs only while the list is non-null, and System.exit stops the process, so code
            // after a call to this method does not run.
            System.exit(0);
        }
    }
}
