/*
 * Action processor that, when run, prints the object it is given to standard output.
 */
package cde.tool;

import com.qualador.afc.ActionProcessor;

public class CDEFormContractEditor implements ActionProcessor {
    
    public void execute(Object object) { 
        System.out.println("Executing Form Contract Editor on " + object);
    }
}
