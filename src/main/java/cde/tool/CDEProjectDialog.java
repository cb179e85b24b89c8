/*
 * Edits a project's settings in a property dialog: the constructor lays out a tree of property
 * groups for paths, generation and general options, and loadData and saveData copy values between
 * those properties and the project. Properties are looked up by the string keys given when they
 * are created, so the keys in configuration, loadData and saveData must match. The XML option is
 * stored in the project as a save format number, 1 for XML and 0 otherwise, which the explorer's
 * save reads to choose the repository.
 */
package cde.tool;

import cde.model.CDEProject;

import com.qualador.afc.beans.FieldProperty;
import com.qualador.afc.beans.Property;
import com.qualador.afc.beans.PropertyDialog;
import com.qualador.afc.beans.PropertyGroup;
import com.qualador.util.AbstractField;
import com.qualador.util.CollectionEditableField;
import com.qualador.util.FileField;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JList;

/** Used to edit and set properties for the current project */
public class CDEProjectDialog extends PropertyDialog {
    
    CDEProject project;
    JList cpList;

    public CDEProjectDialog(JFrame parent, CDEProject prj) {
        super(parent, "Project Settings");
        project = prj;
        // configuration must run before loadData, which returns early while no properties are set.
        configuration();
        ensureWidth(400);
    }

/**
    * Configura i gruppi di proprietà della finestra
    */
    private void configuration() {
    	   
        // Create a set of Property groups -> all panels
        
        PropertyGroup properties = new PropertyGroup("Properties", 1);
        PropertyGroup pathProperties = new PropertyGroup("Files/Directories", 2);
        PropertyGroup generalProperties = new PropertyGroup("General", 2);

        Property jdkProperty = new FieldProperty("jdkPath", "JDK installation directory :", new FileField("", true, 1));
        pathProperties.addPropertyElement(jdkProperty);

        Property runtimeProperty = new FieldProperty("runtimePath", "CDE Runtime jar/directory :", File.class, 1);
        pathProperties.addPropertyElement(runtimeProperty);
        

        // Source paths are a collection of file entries, so saveData reads this property's value
        // back as a Collection.
        AbstractField sourceField = new CollectionEditableField("", new FileField("", false), 0, 1);
        Property sourceProperty = new FieldProperty("sourcePath", "Source paths :", sourceField);
        pathProperties.addPropertyElement(sourceProperty);

        PropertyGroup genProperties = new PropertyGroup("Generation", 2);
        
        Property animationProperty = new FieldProperty("genAnimationEvents", "Generate Animation Events", Boolean.class, 1);
        genProperties.addPropertyElement(animationProperty);
        
        Property saveProperty = new FieldProperty("saveXml", "Save in XML format", Boolean.class, 1);
        generalProperties.addPropertyElement(saveProperty);        
        
        // Create Panels hierarchy from groups
        properties.addPropertyElement(pathProperties);
        properties.addPropertyElement(genProperties);
        properties.addPropertyElement(generalProperties);
        // Installs the root group that getProperties returns in loadData and saveData.
        setProperties(properties);
    }

    /** Stores the dialog values into the project */
    protected void saveData() {
        PropertyGroup props = getProperties();
        Property rtProperty = props.getProperty("runtimePath");

        // Values are cast to File, Boolean and Collection to match the field types declared in
        // configuration; a null file leaves the project's existing path unchanged.
        File runtime = (File) rtProperty.getValue();
        if (runtime != null) project.setRuntimePath(runtime.getPath());
        File jdk = (File) props.getProperty("jdkPath").getValue();
        if (jdk != null) project.setJdkPath(jdk.getPath());
        Boolean bAnim = (Boolean) props.getProperty("genAnimationEvents").getValue();
        // The animation value is passed on as is, including null when the box holds no value.
        project.setAnimationFlag(bAnim);
        
        Boolean bSave = (Boolean) props.getProperty("saveXml").getValue();
        // A null value keeps the current save format; ticked stores 1, unticked 0.
        if(bSave != null) {
            if(bSave.booleanValue()) project.setSaveFormat(1);
            else project.setSaveFormat(0);
        }
        
        // The list is cleared first and rebuilt, so the dialog's entries fully replace the
        // project's: entries a, null and b leave exactly a and b.
        project.removeAllSourcePath();
        Collection values = (Collection) props.getProperty("sourcePath").getValue();
        if (values != null) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                Object entry = it.next();
                if (entry != null) project.addSourcePath(entry.toString());
            }
        }
    }

    protected void loadData() { /* Load all general data */
        PropertyGroup props = getProperties();
        if (props == null) return;
        props.getProperty("runtimePath").setValue(project.getRuntimePath());
        props.getProperty("jdkPath").setValue(project.getJdkPath());
        props.getProperty("sourcePath").setValue(project.getSourcePath());
        // Boxed because the property holds a Boolean, the type saveData casts it back to.
        props.getProperty("genAnimationEvents").setValue(new Boolean(project.getAnimationFlag()));
        // Any format other than 1 shows as unticked, so saving without a change then stores 0.
        int save = project.getSaveFormat();
        if(save == 1)
            props.getProperty("saveXml").setValue(Boolean.TRUE);
        else props.getProperty("saveXml").setValue(Boolean.FALSE);
    }
}
