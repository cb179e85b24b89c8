package com.qualador.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class Utilities {
    static Class stringClass;

    /**
     * A null file writes nothing and still returns true; false means an IOException. Lines go out
     * through println, so the file uses the platform line separator and ends with one unless
     * source is empty.
     */
    public static boolean fileWrite(File file, String source) {

        if (file != null) {
            try {
                PrintWriter bw =
                        new PrintWriter(new FileWriter(file));

                BufferedReader reader =
                        new BufferedReader(new StringReader(source));

                String line;
                while ((line = reader.readLine()) != null) {
                    bw.println(line);
                }

                bw.flush();
                bw.close();
                reader.close();
            } catch (IOException io) {
                System.err.println("IOException: " + io.getMessage());
                return false;
            }
        }

        return true;
    }


    /**
     * Returns a portion of the text contained in the specified file.
     */

    public static String fileRead(File file, int sline, int scol, int eline, int ecol) {
        // Returns null for a null file or when reading fails.
        if (file != null) {
            try {
                BufferedReader reader =
                        new BufferedReader(new FileReader(file));

                String line;
                int count = 0;
                String result = "";

                while ((line = reader.readLine()) != null) {
                    // Lines count from 0. scol is inclusive and ecol exclusive, and ecol applies
                    // only on line eline. With lines "abcd", "efgh", "ijkl" and range (1,2)-(2,3)
                    // the result is "gh\nijk". A start past the end of the file gives "".
                    if (count == sline && count == eline) {
                        result = line.substring(scol, ecol);
                    } else if (count == sline && count < eline) {
                        result = line.substring(scol);
                    } else if (count == eline && count > sline) {
                        result += "\n" + line.substring(0, ecol);
                    } else if (count > sline && count < eline) {
                        result += "\n" + line;
                    }

                    count++;
                }

                reader.close();

                return result;
            } catch (IOException io) {
                System.err.println("IOException: " + io.getMessage());
            }
        }

        return null;
    }

    /**
     * Reads an URL and return the resulting data as a string.
     */
    public static String fileRead(URL url) throws IOException {
        URLConnection conn = url.openConnection();
        try (InputStream is = conn.getInputStream()) {
            return readStream(is);
        }
    }

    /**
     * Copy data from in input URL to a destination file.
     */
    public static void fileCopy(URL url, File target) throws IOException {
        URLConnection conn = url.openConnection();
        InputStream is = conn.getInputStream();
        fileCopy(is, target);
    }

    /**
     * Copy the data from a source file to a destination file.
     */
    public static void fileCopy(File file, File target) throws IOException {
        fileCopy(new FileInputStream(file), target);
    }

    /**
     * The input stream is closed here on success, so the caller hands it over. Parent directories
     * of target are created before it is opened.
     */
    public static void fileCopy(InputStream in, File target) throws IOException {
        createParentDirectory(target);
        OutputStream out = new FileOutputStream(target);

        int buffsize = 4096;

        byte buff[] = new byte[buffsize];

        int nch;
        // read may return fewer bytes than the buffer holds; only nch bytes are written.
        while ((nch = in.read(buff, 0, buff.length)) != -1) {
            out.write(buff, 0, nch);
        }

        in.close();
        out.close();
    }

    /**
     * This function moves the specified file to a new source
     * file.  It works essentially like a copy followed by a delete.
     */
    public static void fileRename(File source, File target) throws IOException {
        // The source is deleted only after the copy returns; if the copy throws, the source stays.
        fileCopy(source, target);
        source.delete();
    }

    /**
     * This method strips the file extension
     * from a given file name.
     */
    public static String stripFileExtension(String filePath) {
        // Only the part after the last dot goes: "a.b.txt" gives "a.b".
        int dotIndex = filePath.lastIndexOf('.');
        return dotIndex >= 0 ? filePath.substring(0, dotIndex) : filePath;
    }

    /**
     * Return the file extension of the specified file.
     */

    public static String getFileExtension(File file) {
        if (file != null) {
            // The extension keeps its dot: "a.tar.gz" gives ".gz". Null for a null file or a name
            // without a dot.
            int index = file.getName().lastIndexOf(".");

            if (index >= 0) {
                return file.getName().substring(index);
            }
        }

        return null;
    }

    /**
     * Return the number of lines in the specified file.
     */
    public static int getFileLines(File file) {
        try (BufferedReader reader =
                    new BufferedReader(new FileReader(file))) {

            int lines = 0;

            while (reader.readLine() != null) {
                lines++;
            }

            return lines;
        } catch (IOException e) {
            // -1 means a read failure, 0 an empty file.
            return -1;
        }
    }

    /**
     * Does the file is a XML file?
     */
    public static boolean isXmlFile(File file) {
        try (BufferedReader reader =
                    new BufferedReader(new FileReader(file))) {

            String line;

            line = reader.readLine();
            line.trim();

            if (line.startsWith("<?xml"))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Does the file contain the given string?
     */
    public static boolean fileContains(File file, String s) {
        try (BufferedReader reader =
                    new BufferedReader(new FileReader(file))) {

            String line;

            while ((line = reader.readLine()) != null) {
                if (line.indexOf(s) >= 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Create a directory and all necessary parent directories.
     */
    public static File createDirectoryTree(String rootDir, String location) {
        File dir = new File(rootDir);

        if (!dir.exists()) {
            dir.mkdir();
        }

        if (location == null) {
            return dir;
        }

        String parentDir = rootDir;

        // Location is dotted like a package name: root "src" with "com.qualador.util" creates
        // src/com/qualador/util, one level per token, each parent before its child.
        StringTokenizer tk = new StringTokenizer(location, ".");

        while (tk.hasMoreTokens()) {
            String pack = tk.nextToken();
            if (pack.equals(".")) continue;

            dir = new File(parentDir + "/" + pack);

            if (!dir.exists()) {
                dir.mkdir();
            }
            parentDir = dir.getPath();
        }


        return dir;
    }

    /**
     * Create all directories necessary for the parent of the given file.
     */
    public static void createParentDirectory(File file) {
        File dir = file.getParentFile();

        if (dir == null || dir.exists()) {
            return;
        }

        // Ancestors are created first because mkdir makes only one level.
        createParentDirectory(dir);

        try {
            dir.mkdir();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Return the short name of the given class.
     */
    public static String getShortName(Class cls) {
        if (cls == null) {
            return "<undefined>";
        }
        String s = cls.getName();

        int idx = s.lastIndexOf('.');

        return idx >= 0 ? s.substring(idx + 1) : s;
    }

    /**
     * Replace a string by another one at a given string
     */
    public static String replaceString(String source, String oldS, String newS) {
        if (source == null) {
            return null;
        }
        String str = "";
        String res = source;
        int i;

        // Matches are replaced left to right without overlap, and inserted text is not scanned
        // again: ("a.b.c", ".", "/") gives "a/b/c". oldS must be non-empty, since an empty oldS
        // matches at index 0 on every pass and the loop never ends.
        while ((i = res.indexOf(oldS)) >= 0) {
            str += res.substring(0, i) + newS;
            res = res.substring(i + oldS.length());
        }

        str += res;
        return str;
    }

    /**
     * Centraliza o componente child tendo como referência
     * as dimensões de parent
     */
    public static void centerComponentChild(Component parent, Component child) {
        if (parent == null) {
            return;
        }

        Rectangle par = parent.getBounds();
        Rectangle chi = child.getBounds();

        // Uses the child's current size, so size it first. A parent at (0,0) sized 400x300 and a
        // 100x50 child give (150,125).
        child.setLocation(new Point(par.x + par.width / 2 - chi.width / 2, par.y + par.height / 2 - chi.height / 2));
    }

    /**
     * Returns the icon image referenced in filename.
     * The system property util.imageLocationUrl gives the root url.
     */
    public static Icon getResourceIcon(String filename) {
        String imageLocation = System.getProperty("util.imageLocationUrl");

        if (imageLocation != null && imageLocation.length() != 0) {
            try {
                URL url = new URL(imageLocation);

                // filename is resolved against the base URL, which needs a trailing '/' or its
                // last segment is replaced. Null comes back when the property is unset or empty,
                // or the URL cannot be built.
                URL furl = new URL(url, filename);

                Icon i = new ImageIcon(furl);

                return i;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Only the java.class.path property changes; the new entry goes in front.
     */
    public static void addClassPath(String path) {
        String classpath = System.getProperty("java.class.path");
        String sep = System.getProperty("path.separator");

        // prepend the new path to the current classpath.
        classpath = path + sep + classpath;

        // now store the new classpath
        System.setProperty("java.class.path", classpath);

        System.out.println(classpath);
    }

    public static void addClassPath(ClassLoader loader, String classpath) {
        try {
            if (loader.getClass().getName().equals("com.qualador.util.ApplicationClassLoader")) {
                // The loader is recognised by class name only, so its method is found by
                // reflection; subclasses of it take the else branch. The String class is kept in
                // stringClass after the first call.
                Class[] types = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
                Method m = loader.getClass().getMethod("addClassPath", types);
                Object[] params = {classpath};
                m.invoke(loader, params);
            } else {
                System.out.println("Unable to change classpath in loader " + loader);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static File getFile(URL url) {
        String s = url.getPath();

        // A file URL path with a drive letter looks like "/C:/dir/a.txt"; dropping the leading
        // slash gives "C:/dir/a.txt". The path needs at least three characters or charAt throws.
        if (s.charAt(2) == ':') s = s.substring(1);
        return new File(s);
    }

    public static JFrame getParentFrame(Component comp) {
        Container p = comp.getParent();

        // Returns the nearest JFrame ancestor; comp itself is not tested.
        while (p != null) {
            if (p instanceof JFrame) return (JFrame) p;
            p = p.getParent();
        }

        return null;
    }

    public static int runCommand(String cmd, PrintWriter writer) {
        if (writer == null) {
            writer = new PrintWriter(System.out);
        }

        // Stays -1 when the command cannot be started or the wait is interrupted; otherwise it
        // holds the exit value.
        int status = -1;

        try {
            Runtime rt = Runtime.getRuntime();

            // The command is split into its arguments: at blanks, except inside double quotes,
            // which are taken off.
            List args = new ArrayList();
            Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(cmd);
            while (m.find()) {
                args.add(m.group(1) != null ? m.group(1) : m.group(2));
            }

            Process process = rt.exec((String[]) args.toArray(new String[0]));

            if (process == null) {
                throw new CompilerException("Unable to run command.");
            }

            // closes the stdin pipe of the process

            process.getOutputStream().close();

            // starts reader threads to capture the standard and error outputs.

            ReaderThread r1 = new ReaderThread(process.getInputStream());
            r1.setWriter(writer);
            r1.start();

            ReaderThread r2 = new ReaderThread(process.getErrorStream());
            r2.setWriter(writer);
            r2.start();

            // Both outputs are drained while waiting, so the child cannot stall on a full pipe.
            try {
                process.waitFor();

                status = process.exitValue();

                process.destroy();
            } catch (InterruptedException ex) {
                writer.println("Process iterrupted : " + ex.getMessage());
            }
        } catch (Exception ex) {
            writer.println("Error executin command :" + ex.getMessage());
        }

        return status;
    }

    public static String readStream(InputStream inp) throws IOException {
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(inp));

        StringBuffer buf = new StringBuffer();

        String line;

        while ((line = reader.readLine()) != null) {
            // Every line, the last included, gets "\n". The platform default charset is used and
            // the stream is left open.
            buf.append(line + "\n");
        }

        return buf.toString();
    }

    public static Graphics2D getDefaultGraphics() {
        BufferedImage vimage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = vimage.createGraphics();

        return graphics;
    }

    public static String colorString(Color c) {
        c.getRGB();

        // Gives "#rrggbb" in lowercase hex without alpha: Color(255, 8, 0) gives "#ff0800".
        return "#" + formatInt(Integer.toHexString(c.getRed())) +
                formatInt(Integer.toHexString(c.getGreen())) +
                formatInt(Integer.toHexString(c.getBlue())
                );
    }

    private static String formatInt(String s) {
        // Components are 0..255, so the hex has one or two digits; one digit gets a leading zero.
        if (s.length() == 1) {
            return "0" + s;
        }

        return s;
    }

    public static URL getRootUrl(Class c) {
        URL classRootUrl = c.getResource("/");

        if (classRootUrl != null) return classRootUrl;

        // Turns the package name into a resource path: "com.qualador.util" becomes "com/qualador/util".
        String res = c.getPackage().getName();
        res = replaceString(res, ".", "/");

        URL testeUrl = c.getClassLoader().getResource(res);
        try {
            // For a class inside a jar the file part looks like
            // "file:/lib/app.jar!/com/qualador/util"; cutting at "!" and then after the last '/'
            // gives "file:/lib/", the directory holding the jar. Without a "!" the result stays
            // null.
            String path = testeUrl.getFile();
            int idx = path.lastIndexOf("!");

            if (idx > 0) {
                String s = path.substring(0, idx);
                String dir = s.substring(0, s.lastIndexOf('/') + 1);

                classRootUrl = new URL(dir);
            }
        } catch (MalformedURLException e) {
        }

        return classRootUrl;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an error so callers need no catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
