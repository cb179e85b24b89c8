package cde.tool;

import cde.model.CDEFile;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IPersistent;

/**
 * Passes only CDEFile objects whose file type is 1, the source files.
 */
class CDEFileDomainView$1 extends DomainFilter {

    /** Accepts source files only */
    @Override
    public boolean Includes(IPersistent obj) { return ((obj instanceof CDEFile) && ((CDEFile) obj).getFileType() == 1);}
};
