/*
 * Command-line tool that builds one index page linking to every glint file in a directory. It
 * reads each file's caption, or falls back to the file name, and sorts the entries by caption. It
 * then writes a single-page Eye file in which each caption is drawn as text wrapped in a URL built
 * from the host path and the file name. The static fields carry the font and the next text row
 * from main into index, so index works only after main has set them.
 */
package com.alvator.glint.midp;

import com.alvator.glint.Color;
import com.alvator.glint.EyeReader;
import com.alvator.glint.EyeWriter;
import com.alvator.glint.Font;
import com.alvator.glint.GlintException;
import com.alvator.glint.IGlint;
import com.alvator.glint.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlintIndexer
{
    public static void main(String [] args) throws Exception 
    {
        if (args.length != 3) {
            System.out.println("Usage: GlintIndexer hostpath glintdir index.glint");
            System.exit(-1);
        }
        // The trailing slash lets the host path and the file name join directly into a URL.
        if ( ! args[0].endsWith("/") ) 
            args[0] = args[0] +"/";
        
        File targetFile = new File( args[2] );
        if ( targetFile.exists() )
            targetFile.delete();
        
        System.out.println("Reading "+ args[1]);
        File [] glints = new File(args[1]).listFiles();
        for (int i = 0; i < glints.length; i++) {
            if ( ! glints[i].getName().endsWith(".glint") ) 
                continue;
            try {
                // A null caption leaves the file out. A GlintException marks a plain glint file,
                // which is listed under its own name. An IOException only prints a message and
                // skips the file.
                final String caption = EyeReader.getCaption( glints[i] );
                if (caption != null) {
                    System.out.println(glints[i].getName() + " : Eye file caption="+ caption);
                    m_Records.add( new Record(caption, args[0] + glints[i].getName()) );
                }
            }
            catch (GlintException e) {
                System.out.println(glints[i].getName() + " : Glint file");
                m_Records.add( new Record(glints[i].getName(), args[0] + glints[i].getName()) );
            }
            catch (IOException e) {
                System.out.println("Exception processing "+ glints[i].getName() +" : "+ e);
            }
        }
        // Sorted by caption only; the url takes no part in the order.
        Collections.sort(m_Records);
        
        System.out.println("Writing "+ targetFile);
        FileOutputStream fos = new FileOutputStream(targetFile); 
        EyeWriter writer = new EyeWriter("Index", fos, false);
        IGlint index = writer.newPage();
        // Page height grows with the entries: 4 records give 30 + 15*4 = 90, while their captions
        // land at y 30, 44, 58 and 72.
        index.init(95, 30 + 15*m_Records.size(), 1);
        
        m_LinkFont = index.defineFont( Font.newInstance("Serif", 4, 200) );
        
        // The white rectangle and the classpath image are drawn first, so the captions drawn
        // afterwards sit on top of them.
        index.drawRect(new IGlint.PenId(0), index.defineColor(Color.WHITE), 0,0, 90,100);
        
        final ClassLoader loader = Thread.currentThread().getContextClassLoader();
        final String file = "com/alvator/glint/midp/ElixirReport.png";
        
        final URL url = loader.getResource(file);
        index.drawImage(index.defineImage(Image.getInstance(url)), 0,0);
        m_Y = 30;
        for (Record record : m_Records) {
            index(index, record.caption, record.url);
        }
        index.flush();
        writer.close();
        fos.close();
    }
    private static void index(IGlint index, String caption, String url) throws Exception
    {
        index.setURL(url, caption);
        
        index.drawText(m_LinkFont, index.defineColor(Color.BLACK), 10, m_Y, 1, caption);
        index.resetURL();
        m_Y += 14;
    }
    private static List<Record> m_Records = new ArrayList<Record>();
    private static IGlint.FontId m_LinkFont;
    private static int m_Y;
    
    private static class Record implements Comparable<Record> {
        public Record(String caption, String url) {
            this.caption = caption;
            this.url = url;
        }
        public int compareTo(Record record) {
            return caption.compareTo(record.caption);
        }
        public boolean equals(Object object) {
            if (object instanceof Record) {
                Record record = (Record) object;
                return caption.equals(record.caption) && url.equals(record.url);
            }
            return false;
        }
        public int hashCode() {
            return caption.hashCode() ^ url.hashCode();
        }
        public String caption;
        public String url;
    }
}
