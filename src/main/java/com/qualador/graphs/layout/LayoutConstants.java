/*
 * Names the property keys for a view's appearance and pairs most of them with the Class their
 * value is expected to have. The Class objects in LAYOUT_PROPERTIES come from ClassRefs, which
 * resolves each class by name on first use and caches it in a static field. SHOW_PROPERTIES_KEY
 * has no row in the table, and the rows do not follow the order in which the constants are
 * declared.
 */
package com.qualador.graphs.layout;

public interface LayoutConstants
{
    public static final String ICON_KEY = "view.icon";  //NOI18N
    public static final String BACKGROUND_KEY = "view.background";  //NOI18N
    public static final String FOREGROUND_KEY = "view.foreground";  //NOI18N
    public static final String TEXT_COLOR_KEY = "view.text.color";  //NOI18N
    public static final String TEXT_POSITION_KEY = "view.text.position"; //NOI18N
    public static final String BORDER_COLOR_KEY = "view.text.border.color"; //NOI18N
    public static final String ICON_BORDER_COLOR_KEY = "view.icon.border.color"; //NOI18N
    public static final String TRANSPARENT_KEY = "view.transparent"; //NOI18N
    public static final String BORDER_KEY = "view.text.border"; //NOI18N
    public static final String FONT_KEY = "view.text.font"; //NOI18N
    public static final String HIGHLIGHT_KEY = "view.highlight"; //NOI18N
    public static final String SHOW_PROPERTIES_KEY = "view.properties"; //NOI18N

    /**
     * Each row is {key, Class}, built once when the interface is initialized. For example, the
     * BACKGROUND_KEY row finds colorClass null, resolves and stores it, and the five later colour
     * rows reuse the cached value; the two Boolean rows share a class the same way.
     */
    Object[][] LAYOUT_PROPERTIES = new Object[][]{
            {ICON_KEY, ClassRefs.iconClass != null ? ClassRefs.iconClass : (ClassRefs.iconClass = ClassRefs.classForName("javax.swing.Icon"))},
            {BACKGROUND_KEY, ClassRefs.colorClass != null ? ClassRefs.colorClass : (ClassRefs.colorClass = ClassRefs.classForName("java.awt.Color"))},
            {FOREGROUND_KEY, ClassRefs.colorClass != null ? ClassRefs.colorClass : (ClassRefs.colorClass = ClassRefs.classForName("java.awt.Color"))},
            {TEXT_COLOR_KEY, ClassRefs.colorClass != null ? ClassRefs.colorClass : (ClassRefs.colorClass = ClassRefs.classForName("java.awt.Color"))},
            {TEXT_POSITION_KEY, ClassRefs.integerClass != null ? ClassRefs.integerClass : (ClassRefs.integerClass = ClassRefs.classForName("java.lang.Integer"))},
            {BORDER_COLOR_KEY, ClassRefs.colorClass != null ? ClassRefs.colorClass : (ClassRefs.colorClass = ClassRefs.classForName("java.awt.Color"))},
            {TRANSPARENT_KEY, ClassRefs.booleanClass != null ? ClassRefs.booleanClass : (ClassRefs.booleanClass = ClassRefs.classForName("java.lang.Boolean"))},
            {ICON_BORDER_COLOR_KEY, ClassRefs.colorClass != null ? ClassRefs.colorClass : (ClassRefs.colorClass = ClassRefs.classForName("java.awt.Color"))},
            {BORDER_KEY, ClassRefs.booleanClass != null ? ClassRefs.booleanClass : (ClassRefs.booleanClass = ClassRefs.classForName("java.lang.Boolean"))},
            {FONT_KEY, ClassRefs.fontClass != null ? ClassRefs.fontClass : (ClassRefs.fontClass = ClassRefs.classForName("java.awt.Font"))},
            {HIGHLIGHT_KEY, ClassRefs.colorClass != null ? ClassRefs.colorClass : (ClassRefs.colorClass = ClassRefs.classForName("java.awt.Color"))},
    };

    // Lazily resolved class references used by LAYOUT_PROPERTIES.
    public static abstract class ClassRefs
    {
        /**
         * Static caches, null until the table initializer first assigns them.
         */
        static Class integerClass;
        static Class colorClass;
        static Class booleanClass;
        static Class iconClass;
        static Class fontClass;

        /**
         * Together with abstract, this prevents any instance from being created.
         */
        private ClassRefs()
        {
        }

        /**
         * Wraps the checked ClassNotFoundException in an Error so the method can be used inside a
         * field initializer, which cannot throw checked exceptions.
         */
        static Class classForName(String className)
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

}
