package cde.tool;

import cde.model.CDEFile;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IPersistent;

/**
 * Passes only CDEFile objects whose file type is 2, the generated files.
 */
class CDEFileDomainView$2 extends DomainFilter {
    public boolean Includes(IPersistent obj) {return ((obj instanceof CDEFile) && ((CDEFile) obj).getFileType() == 2); }
}
