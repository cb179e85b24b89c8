package com.qualador.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Class FileField provides a panel containing a selectable File value. A
 * selection button opens a JFileChooser to select a file.
 */
public class FileField extends ObjectField
{
    /**
     * if true only directories can be selected.
     */
    boolean dirOnly;

    /**
     * an optional title to be displayed in the file chooser dialog.
     */
    String title;

    /**
     * the directory that was used for the last selection.
     */
    private File lastDirectory;

    /**
     * Class File, cached after the first lookup.
     */
    static Class fileClass;

    /**
     * construct a FileField that allows selection of files and directories.
     * 
     * @param label
     * @param orientation
     */
    public FileField(String label, int orientation)
    {
        this(label, false, orientation);
    }

    public FileField(String label, boolean dir)
    {
        this(label, dir, 0);
    }

    public FileField(String label, boolean dir, int orientation)
    {
        // java.io.File is looked up on first construction and kept in the static field.
        super(label,
                fileClass == null ? (fileClass = classForName("java.io.File"))
                        : fileClass,
                2, orientation);
        dirOnly = dir;
        initValuePanel();
    }

    /**
     * set the title of the file chooser dialog.
     * 
     * @param s
     *            title to display in the chooser dialog.
     */
    public void setTitle(String s)
    {
        title = s;
    }

    /**
     * select a file or directory, depending of the selection mode of this
     * field.
     * 
     * @see com.qualador.util.ObjectField#selectValue()
     */
    public Object selectValue()
    {
        File f;
        if (dirOnly)
            f = selectDirectory(getFile());
        else
            f = selectFile(getFile());
        return f;
    }

    /**
     * return the file that is displayed in the filePath field. If the filePath
     * is empty, null is returned.
     * 
     * @return the file that is displayed in the filePath field.
     */
    private File getFile()
    {
        return (File) getValue();
    }

    /**
     * @return currently selected file.
     */
    public Object getValue()
    {
        // Empty text maps to null. Any other text becomes a File, whether or not it exists.
        String s = fieldValue.getText();
        if (s != null && s.length() > 0)
            {
                return new File(s);
            }
        return null;
    }

    /**
     * select a directory
     * 
     * @param current
     *            the currently selected from the path field or null if the path
     *            field is empty.
     * @return the selected directory as a File object or null if the selection
     *         was canceld or the selected directory does not exist.
     */
    private File selectDirectory(File current)
    {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setMultiSelectionEnabled(false);
        if (current != null)
            {
                // The chooser opens in the parent folder of the current value, then the last
                // folder used, then user.dir.
                fc.setCurrentDirectory(current.getParentFile());
            }
        else if (lastDirectory != null)
            {
                fc.setCurrentDirectory(lastDirectory);
            }
        else
            {
                String dir = System.getProperty("user.dir");
                if (dir != null && dir.length() > 0)
                {
                    fc.setCurrentDirectory(new File(dir));
                }
            }
        fc.setDialogTitle("Select Directory");
        int result = fc.showDialog(null, "Select");

        if (result != JFileChooser.APPROVE_OPTION)
            {
                return null;
            }

        // The folder is remembered for this field and also written to user.dir, which becomes the
        // starting point of every FileField that has no value and no history.
        lastDirectory = fc.getCurrentDirectory();
        System.setProperty("user.dir", lastDirectory.getPath());

        File dir = fc.getSelectedFile();

        // A typed name that does not exist is rejected with a message, and null is returned.
        if (!dir.exists())
            {
                JOptionPane.showMessageDialog(null,
                        "Directory does not exist!", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return null;
            }
        return dir;
    }

    /**
     * select a file or directory.
     * 
     * @param current
     *            the currently selected file filePath field or null if the
     *            filePath field is empty.
     * @return the selected file as a File object or null if the selection was
     *         canceld or the selected file does not exist.
     */
    private File selectFile(File current)
    {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.setMultiSelectionEnabled(false);
        if (current != null)
            {
                fc.setCurrentDirectory(current.getParentFile());
            }
        else if (lastDirectory != null)
            {
                fc.setCurrentDirectory(lastDirectory);
            }
        else
            {
                String dir = System.getProperty("user.dir");
                if (dir != null && dir.length() > 0)
                {
                    fc.setCurrentDirectory(new File(dir));
                }
            }

        // The title applies only to file selection; the directory dialog always uses "Select
        // Directory".
        String t = title;
        if (t == null)
            t = "Select File";
        fc.setDialogTitle(t);
        int result = fc.showDialog(null, "Select");

        if (result != JFileChooser.APPROVE_OPTION)
            {
                return null;
            }
        lastDirectory = fc.getCurrentDirectory();
        System.setProperty("user.dir", lastDirectory.getPath());
        File file = fc.getSelectedFile();

        if (!file.exists())
            {
                JOptionPane.showMessageDialog(null, "File does not exist!",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
        return file;
    }

    /**
     * look up a class by name.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // Turned into an unchecked error so the lookup can sit inside the constructor's super
            // call.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
