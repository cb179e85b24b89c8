package cde.tool;

import com.qualador.afc.ActionProcessor;

/**
 Action processor for the textual representation of Contracts.
 */

public class CDETextualContractEditor implements ActionProcessor {

    /**
     * Only prints the object to standard output; nothing is edited.
     */
    public void execute(Object object) {
            System.out.println("Executing Contract Text Editor on "
                    + object);
    }
}
