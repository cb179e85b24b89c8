package cde.tool;

import cde.model.CDEFile;

import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.IPersistent;

/**
 * Filter used by the CDEProjectDomainView.
 * 
 * A generated file is a file of type Class{CDEFile} whose file type is 2.
 * 
 * @see cde.model.CDEFile
 */
class GeneratedFileFilter extends DomainFilterByClass {
    GeneratedFileFilter(Class fileClass) {
        super(fileClass);
    }

    /**
     * The superclass class check runs first, so the cast assumes the constructor's class is
     * CDEFile or a subclass.
     */
    public boolean Includes(IPersistent obj) {
        return (super.Includes(obj) && ((CDEFile) obj).getFileType() == 2);
    }
}
