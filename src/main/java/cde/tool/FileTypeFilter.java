/*
 * Tree filter admitting only CDEFile objects whose file type is 1, used for ordinary files.
 */
package cde.tool;

import cde.model.CDEFile;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IPersistent;

class FileTypeFilter extends DomainFilter
{
    public boolean Includes (IPersistent obj) {
        return (obj instanceof CDEFile) && ((CDEFile)obj).getFileType() == 1;
    }
}
