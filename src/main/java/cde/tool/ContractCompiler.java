/*
 * Turns contract source files into model objects for the current project. Every entry point leads
 * to compile(CDEFile), which parses the file with ContractParser and walks the tree with the inner
 * Visitor. The Visitor collects model objects and semantic errors in a VisitorData and copies each
 * element's source text out of the file with readString. Only when no error was recorded are the
 * objects handed to ObjectMerger against the current domain. Each visit method stores its model
 * object on its node before visiting children, so nested nodes can reach it through their
 * ancestors. getSyntax separately derives reserved words and operators from the parser's token
 * images.
 */
package cde.tool;

import cde.model.CDEAction;
import cde.model.CDEAttribute;
import cde.model.CDEComponent;
import cde.model.CDECondition;
import cde.model.CDEContract;
import cde.model.CDECoordinationRule;
import cde.model.CDEFailureAction;
import cde.model.CDEFeature;
import cde.model.CDEFile;
import cde.model.CDEOperation;
import cde.model.CDEParameter;
import cde.model.CDEParticipant;
import cde.model.CDEProject;
import cde.model.CDETrigger;
import cde.parsing.FilePosition;
import cde.parsing.contracts.ASTAttribute;
import cde.parsing.contracts.ASTCondition;
import cde.parsing.contracts.ASTContract;
import cde.parsing.contracts.ASTCoordAction;
import cde.parsing.contracts.ASTCoordination;
import cde.parsing.contracts.ASTFailureAction;
import cde.parsing.contracts.ASTId;
import cde.parsing.contracts.ASTOperation;
import cde.parsing.contracts.ASTParticipant;
import cde.parsing.contracts.ASTSpec;
import cde.parsing.contracts.ASTStatement;
import cde.parsing.contracts.ASTTrigger;
import cde.parsing.contracts.ASTType;
import cde.parsing.contracts.ContractParser;
import cde.parsing.contracts.ContractParserConstants;
import cde.parsing.contracts.ContractParserTreeConstants;
import cde.parsing.contracts.ContractParserVisitor;
import cde.parsing.contracts.ParseException;
import cde.parsing.contracts.SimpleNode;

import com.qualador.afc.AbstractTool;
import com.qualador.afc.Application;
import com.qualador.afc.FileReferenceEvent;
import com.qualador.afc.MessageEvent;
import com.qualador.afc.Syntax;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.afc.model.ObjectMerger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ContractCompiler extends AbstractTool 
{
    /**************************************** Tool implementation methods */
    
    public boolean accepts(Object obj)
    {
        // Only contracts and plain files are reported as accepted; a CDEFile is dispatched by
        // execute(Object) but not listed here.
        if (obj instanceof CDEContract) return true;
        if (obj instanceof File) return true;
        
        return false;
    }
    
    /**
     * Without a target there is nothing to compile, so this overload does nothing.
     */
    public void execute() 
    {    
    }
    
    /**
     * Dispatches on the runtime type, and each recognised branch ends in compile(CDEFile); any
     * other object only produces a modal error dialog.
     */
    public void execute(Object obj)
    {
        if (obj instanceof File)
        {
            File f = (File) obj;
            compile(f);
        }
        else if (obj instanceof CDEFile)
        {
            CDEFile mf = (CDEFile) obj;
            compile(mf);
        }
        else if (obj instanceof CDEContract)
        {
            CDEContract ct = (CDEContract) obj;
            compile(ct);
        }
        else
        { 
            JOptionPane
                .showMessageDialog(null, 
                                   "Unknown target of compilation!", 
                                   "Error", 
                                   JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     *  Compile contract code
     */
    public void compile(CDEContract ct)
    {
        // A contract with no recorded source file cannot be recompiled, so it is skipped without a
        // message.
        CDEFile mfile = ct.get_sourceFile();  
        if (mfile == null) return;
        
        MessageEvent msg = new MessageEvent("Compiling " + ct.GetName()+
                                            "("+mfile.get_path()+")"
                                           ,true);
        msg.fireEvent();
                                 
        // The whole source file is recompiled, so every contract in it is rebuilt, not only this
        // one.
        compile(mfile);
    }
    
    /**
     *  Compile contract source file
     */
    public void compile(File file)
    {
        CDE app = (CDE) Application.getCurrent();
        CDEProject project = app.getCurrentProject();
        
        // A new CDEFile is created for each call, even if the project already knows this path;
        // compile(CDEFile) binds it to the project again.
        CDEFile mfile = new CDEFile(file.getPath(), project);
        
        String message = "Compiling file " + file.getPath(); 
        MessageEvent msg = new MessageEvent(message, true);
        msg.fireEvent();
        
        compile(mfile);
    }
    
    /**
     *  Compile contract source file
     */
    public void compile(CDEFile mFile)
    {
    	CDE app = (CDE) Application.getCurrent();
    	// Without a running application there is no domain or project to compile into, so it
    	// returns silently.
    	if (app == null) return;
    	
    	IObjectDomain domain = app.getCurrentDomain();
    	CDEProject project = app.getCurrentProject();
        CDEContract newContract = null;
        CDEContract oldContract = null;
        
        // The project check comes before the file is opened, so nothing is parsed or reported as a
        // file error when no project exists.
        if (project == null)
        {
            MessageEvent msg = new MessageEvent("No project defined!");
            msg.fireEvent();
            return;
        }
        
        mFile.setProject(project);
         
        File file = new File(mFile.get_path());
        FileInputStream is = null;
        try 
        {
            is = new FileInputStream(file);
            ContractParser parser = new ContractParser(is);
            // The static field exposes the active parser while parsing runs; the finally block
            // resets it to null so it never outlives this compile.
            ContractParser.currentParser = parser;
            
            // Syntax errors throw ParseException here, before any model object exists, and are
            // reported by the catch below with the position of the failing token.
            ASTSpec ast = parser.CompilationUnit();
            
            Visitor visitor = new Visitor();
            VisitorData data = new VisitorData();
            
            data.compilationFile = mFile;
            data.file = file;
            data.domain = domain;
            data.project = project;
            // The walk is depth first; each visit method adds what it builds to data.objects, and
            // every semantic problem goes through error(), which appends to data.errors.
            visitor.visit(ast, data);
     
            // data.contract holds the last contract visited, so with several contracts in one file
            // the file's parent is the last one, and null if there was none.
            mFile.SetParent(data.contract);
            newContract = data.contract;
            
            String text;
            
            // A single semantic error discards the whole result: nothing is merged into the
            // domain.
            if (data.errors.size() > 0)
            {
            	text = "Compilation failed : " + data.errors.size()+" errors!";
            	// The contract was linked to the project while it was read.
            	if (newContract != null)
            		project.remove_contracts(newContract);
            }
            else
            { 
            	text = "Compilation succeed!";
            	try
                {
                	if (newContract != null)
                	{
                		// The existing domain object with the same key is looked up before
                		// merging, so a recompile of a known contract can be detected below.
                		oldContract = 
                    	  (CDEContract) domain.GetObject(newContract.GetKey());
                	}
                	               	               	
                	// The file object is merged together with the model objects built from it.
                	data.objects.add(mFile);
                	
                	// Merge new model with old one
                	
                    ObjectMerger merger = 
                    	new ObjectMerger(data.objects,
                    					 data.compilationUnits,
                    					 domain);
                    // All collected objects go to ObjectMerger together with the contracts
                    // recorded as compilation units, against the current domain.
                    merger.merge();
                    
                    // When a contract with this key already existed, the freshly built one is
                    // unlinked from the project and the existing instance becomes the result, so
                    // the load time below is stamped on the object the domain already holds.
                    if ((oldContract != null) && (newContract != null))
                    {
                    	project.remove_contracts(newContract);
                    	newContract = oldContract;
                    }
                }
                catch (ObjectDomainException ex)
                {
                    // A merge failure is reported with the exception's message, and the final
                    // message then says the compilation failed.
                    new MessageEvent(ex.getMessage()).fireEvent();
                    text = "Compilation failed!";
                }
            }
            
            MessageEvent finalMsg = new MessageEvent(text);
            finalMsg.fireEvent();
            
            // The stamp, in milliseconds since the epoch, is set whenever a contract was built,
            // including when errors removed it from the project.
            if (newContract != null)
            {
        		Date now = new Date();
        	    newContract.setLoadTime(now.getTime());
        	}
        }
        catch (ParseException ex)
        { 
            // Parser messages span several lines; tabs and newlines become spaces and carriage
            // returns are dropped so the report fits on one line.
            String text = ex.getMessage();
            text = text.replace('\n',' '); 
            text = text.replace('\t',' ');
            text = text.replace("\r", ""); 
            text = text.trim();
            
            // The position is that of the token at which parsing stopped, the one after the
            // last token read.
            FileReferenceEvent error = new FileReferenceEvent("Compilation failed: "
                                + text
                                ,file
                                ,ex.currentToken.next.beginLine
                                ,ex.currentToken.next.beginColumn);
            error.fireEvent();
        }
        catch (Exception ex)
        {
            // Any other failure, such as an I/O error or a cast failing on an unexpected tree
            // shape, is reported with its class name and its stack trace is printed.
            MessageEvent error = 
              new MessageEvent("Compilation failed: (Java Exception) " +
                               ex.getClass().getName() + ": " +
                               ex.getMessage());
            error.fireEvent();
            ex.printStackTrace();
        }
        finally
        {
            // Runs on success and on every failure path, so the static parser reference and the
            // input stream never stay open after the call.
            ContractParser.currentParser = null;
            if (is != null)
            {
                try { is.close(); } catch (IOException ex) {}
            }
        } 
    }

    /**
     * Read string from a file from offset from to offset to
     */
    public String readString(File f, int from, int to)
    {
        // Offsets count characters from the start of the file and the range is half-open: from =
        // 10, to = 25 skips 10 characters and reads 15.
        Reader in = null;
        try
        {
            in = new FileReader(f);
            BufferedReader inb = new BufferedReader(in);
            inb.skip(from);
            int len = to - from;
            char[] text = new char[len];
            inb.read(text, 0, len);
            return new String(text);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            // The same "undefined" text is used by the visitors when no file is available, so
            // callers see one placeholder for both cases.
            return "undefined";
        }
        finally
        {
            if (in != null)
            {
                try { in.close(); } catch (IOException ex) {}
            }
        }
    }
    
    /**
     * Reads the file in 4096-character blocks, with offset holding the file position of each
     * block's first character. For from = 4000 and to = 4200, the first block yields characters
     * 4000 to 4095 and sets reading; the second block matches the to-branch and appends its first
     * 104 characters. Any block lying wholly inside the range is appended whole.
     */
    public String readString2(File f, int from, int to)
    {
        int buffsize = 4096;
        char[] buff = new char[buffsize];
        int nch = 0;
        int offset = 0;
        String result = "";
        String text = "";
        boolean reading = false;
        
        try
        {
            Reader in = new FileReader(f);
            while ((nch = in.read(buff, 0, buff.length)) != -1)
            {
                text = new String(buff,0,nch);
                        
                // The start test also matches when from equals the block's end, which yields an
                // empty substring here and continues the text in the next block.
                if ((from >= offset) && (from <= (offset+nch)))
                {
                    int end;
                    if (to > (offset + nch)) 
                        end = offset+nch;
                    else
                        end = to;
                           
                    result = text.substring(from - offset, end - offset);
                    reading = (to > (offset + nch));
                }
                else if ((to > offset) && (to <= (offset+nch)) 
                         &&
                         reading)
                {
                    result += text.substring(0, to - offset);
                    reading = false;
                }
                else if (reading)
                {
                    result += text;
                }
                     
                offset += nch;
            }
            
            return result;
        }
        catch (Exception ex)
        {
            // Any exception, including an out-of-range substring, turns into the "undefined"
            // placeholder.
            return "undefined";
        }
    }
    
    /**
     * Read a string from a file from position start to position end
     */
    public String readString(File f, FilePosition start, FilePosition end)
    {
        // Character offsets take precedence; line and column matching below is used only when
        // either offset is negative.
        if ((start.offset >= 0) && (end.offset >= 0))
            return readString(f, start.offset, end.offset);
        
        /* Start and end contain line and column numbers as data.
         * we have to count lines for the beginning and end of the text
         * and get only apropriate part.
         */   
        int line = 0;
        // Lines are counted from 0 by the newlines seen. The column is incremented before each
        // test, so a line's first character is column 1, and a tab advances the column by 8.
        int col = 0;
        int b;
        String result = "";
               
        try 
        {
            Reader in = new FileReader(f);
	    
            while ((b = in.read()) != -1) 
            {
                char c = (char) b;
            
                if (c == '\n') 
                { 
	            line++;
                    col = 0;
                } 
                else if (c == '\t')
                {
		    col += 8;
                }
                else
                   col++;
               
                // Every character on a line strictly between the start and end lines is kept.
                if (((start.line < line) && (line < end.line)) )
                {
                    result += c;
                }
                else if ((start.line == line) && (start.column <= col)
                         && ((line < end.line) || (col <= end.column)))
                {
                   result += c;
                }
                else if ((line == end.line) && (col <= end.column))
                {
                   result += c;
                }
            }
            return result;    
        }
        catch (Exception ex)
        {
            return "undefined";
        } 
    }
    
    private void error (String text, FilePosition p, VisitorData data)
    {
        int line = (p != null ? p.line : 0);
        int col = (p != null ? p.column : 0);
        
        String msg = text +
                     " ( \"" + 
                     data.file.getName() + 
                     "\", line " + line + " )";
        FileReferenceEvent error = new FileReferenceEvent(msg, data.file, line, col);
        data.errors.add(error);
        error.fireEvent();
    }
    
    /**************************************** Visitor ****/
    
    class Visitor 
      implements ContractParserVisitor, ContractParserTreeConstants
    {
        /**
         * Each visit method attaches its model object to node.modelObject before visiting
         * children; children fetch their contract or rule through jjtGetParent and read that
         * field, so this order must be kept.
         */
        public Object visit(SimpleNode node, Object data) 
        {
            return node.childrenAccept(this, data);
        }
        
        public Object visit(ASTSpec node, Object data) 
        {
            return node.childrenAccept(this, data);
        }
        
        /**
         * The contract is linked to the project as soon as it is built, which is why
         * compile(CDEFile) must unlink it again on errors or on a recompile.
         */
        public Object visit(ASTContract node, Object data) 
        {
            VisitorData vdata = (VisitorData) data;
            
            CDEContract ct = new CDEContract(node.getName());
              
            if (vdata.compilationFile != null)
                ct.set_sourceFile(vdata.compilationFile);
            
            if (vdata.project != null)
                ct.link_project(vdata.project);
            
            // Get who is the parent
            ASTSpec specNode = (ASTSpec) node.jjtGetParent(1);
            // Imports and package come from the enclosing spec node and are copied onto every
            // contract in the file.
            String[] imports = specNode.myImports;
            
            if (imports != null)
                for (int n = 0; n < imports.length; n++)
                {
                    ct.addImport(imports[n]);
                }
            
            ct.setLocation(specNode.myPackage);
               
            node.modelObject = ct;
            vdata.contract = ct;
            vdata.objects.add(ct);
            // Besides joining the objects to merge, the contract is recorded as a compilation unit
            // for ObjectMerger.
            vdata.compilationUnits.add(ct);
            
            return node.childrenAccept(this, data);
        }
        
        public Object visit(ASTParticipant node, Object data) 
        {
            VisitorData vdata = (VisitorData)data;
                 
            ASTContract ctNode = (ASTContract) node.jjtGetParent(2);
            CDEContract ct = (CDEContract) ctNode.modelObject;
            
            CDEParticipant part = new CDEParticipant(node.getName(), ct);
            part.setPosition(node.getPosition().line,
                             node.getPosition().column);
            
            // Find component
            String type = node.getComponentType();
            // Components are looked up by type name in the current domain, so a component must
            // already be loaded to be referenced. A miss is an error, but the participant is still
            // built and added.
            CDEComponent component = CDEComponent.findComponent(vdata.domain, type);
            if (component != null)
            {
            	part.link_component(component);	
            }
            else
            {
                error("Component '"+type+"' undefined", node.partClassId.getPosition(), vdata);
            }
            
            part.setMaxMultiplicity(node.maxMultiplicity);
            part.setMinMultiplicity(node.minMultiplicity);
            
            node.modelObject = part;
            vdata.objects.add(part);
            
            return node.childrenAccept(this, data);
        }
        
        public Object visit(ASTCoordination node, Object data) 
        {
            VisitorData vdata = (VisitorData)data;
                 
            ASTContract ctNode = (ASTContract) node.jjtGetParent(2);
            CDEContract ct = (CDEContract) ctNode.modelObject;
            
            String ruleName = node.getName();
            // A name the contract already reports is flagged, but the rule is still built, so
            // errors inside its body are reported too.
            if (ct.getCoordinationRule(ruleName) != null)
            {
                error("Coordination rule '" + ruleName + "' already exists", node.getPosition(), vdata);
            }
            
            CDECoordinationRule rule = new CDECoordinationRule(ruleName, ct);
            rule.setPosition(node.getPosition().line,
                             node.getPosition().column);
            
            node.modelObject = rule;
            vdata.objects.add(rule);
            
            // Children are visited first because a condition's model object exists only after its
            // own visit; the guard can be linked only afterwards.
            Object result = node.childrenAccept(this, data);
            
            // Add guard Condition (condition node kind 11)
            ASTCondition gCondNode = (ASTCondition) 
              node.jjtGetOneChild(11, "guard");
            
            if (gCondNode != null)
            {
                CDECondition cond = (CDECondition) gCondNode.modelObject;
                    
                rule.link_guardCondition(cond);
            }
            
            return result;
        }
        
        public Object visit(ASTTrigger node, Object data) 
        {
            VisitorData vdata = (VisitorData)data;
                 
            ASTContract ctNode = (ASTContract) node.jjtGetParent(2);
            CDEContract ct = (CDEContract) ctNode.modelObject;
            
            ASTCoordination ruleNode = (ASTCoordination) node.jjtGetParent(4);
            CDECoordinationRule rule = (CDECoordinationRule) ruleNode.modelObject;
            
            // node.type is passed to the trigger and chooses which of the two branches below
            // applies.
            CDETrigger trigger = new CDETrigger(node.type, rule);
            
            node.modelObject = trigger;
            vdata.objects.add(trigger);
            
            Object result = node.childrenAccept(this, data);
            
            // Conditions and participants are linked only after childrenAccept has built the
            // condition model objects.
            if (node.type == 0)
            {
                ASTCondition condNode = (ASTCondition) node.jjtGetOneChild(11);
            
                if (condNode != null)
                {
                    trigger.link_condition((CDECondition) condNode.modelObject);
                }
                
                // Handle participants used in condition
                SimpleNode[] condParticipants = node.jjtGetChildren(10);
                for (int n = 0; n < condParticipants.length; n++)
                {
                    ASTId idNode = (ASTId) condParticipants[n];
                    String partName = idNode.getName();
                    CDEParticipant part = ct.getParticipant(partName);
                    
                    if (part == null)
                    {
                        // Unknown participants are reported at the trigger's position, not at the
                        // identifier's.
                        error("Participant '"+partName+"' undefined", node.getPosition(), vdata);
                    }
                    else 
                    {
                        trigger.link_conditionParticipants(part);
                    }
                }
            }
            
            if (node.type == 1)
            {
                String partName = node.getParticipantName();
                String operName = node.getOperationName();
                
                CDEParticipant part = ct.getParticipant(partName);
                if (part == null)
                {
                    error("Participant '"+partName+"' undefined", node.getPosition(), vdata);
                }
                else
                {
                    trigger.link_participant(part);
                    
                    // A participant whose component lookup failed was already reported where it
                    // was declared; using it here adds a second error.
                    CDEComponent comp = part.get_component();
                    if (comp == null)
                    {
                        error("Participant with undefined component", node.getPosition(), vdata);
                    }
                    else
                    {
                        CDEFeature feature = comp.getFeature(operName);
                        if ((feature != null) && 
                            (feature instanceof CDEOperation))
                        {
                            CDEOperation oper = (CDEOperation) feature;
                            trigger.link_operation(oper);
                            
                            // Verify parameters
                            ModelCollection pars = oper.get_rparameters();
                            SimpleNode[] children = node.jjtGetChildren(10);
                            int porder = 0;
                            boolean ignoreParams = false;
                            
                            for (int n = 0; n < children.length; n++)
                            {
                                ASTId idNode = (ASTId) children[n];
                                
                                if (idNode.getName().equals("..."))
                                {
                                    // ignore checking parameters
                                    ignoreParams = true;
                                    break;
                                }
                                
                                if (idNode.getKey().equals("parameter"))
                                {
                                    if (porder >= pars.size())
                                    {
                                        error("Incorrect number of parameters for operation '"+operName+"'", node.getPosition(), vdata);
                                        break;
                                    }
                                    else
                                    {
                                        CDEParameter par = (CDEParameter) pars.elementAt(porder);
                                        String pname = par.GetName();
                                        if (!pname.equals(idNode.getName()))
                                        {
                                            error("Incorrect parameter used in position " + porder + ". Should be '"+pname+"'", node.getPosition(), vdata);
                                            break;
                                        }
                                        porder++;
                                    }
                                }
                            }
                            
                            if (!ignoreParams && (porder < pars.size()))
                            {
                                error("Missing parameters for operation '"+operName+"'", node.getPosition(), vdata);
                            }
                        }
                        else
                        {
                            error("Operation '"+operName+"' undefined", node.getPosition(), vdata);
                        }
                    }
                }
                
                // The activation condition is stored with link_condition, the same link used for
                // the condition in the first branch.
                ASTCondition activationCondNode = (ASTCondition) 
                    node.jjtGetOneChild(11, "activation");
            
                if (activationCondNode != null)
                {
                    CDECondition cond = (CDECondition) activationCondNode.modelObject;
                    
                    trigger.link_condition(cond);
                }   
            }
            
            return result;
        }
        
        public Object visit(ASTFailureAction node, Object data) 
        {
            VisitorData vdata = (VisitorData)data;
                 
            ASTCoordination ruleNode = (ASTCoordination) node.jjtGetParent(4);
            CDECoordinationRule rule = (CDECoordinationRule) ruleNode.modelObject;
            
            CDEFailureAction action = new CDEFailureAction(rule);
            // Only one failure action is kept per rule; a second one in the same rule replaces the
            // first through the setter.
            rule.set_failureAction(action);
            
            // Only the last statement child is inspected, and only statement types 1 and 2 set a
            // failure type.
            ASTStatement statement = (ASTStatement) node.jjtGetLastChild(13);
            
            if (statement.statementType == 1)
                action.setFailureType(1);
            if (statement.statementType == 2)
            {
                action.setFailureType(2);
                
                // Verify that exception is declared in trigger operation
                String exc = statement.getChildId();
                action.setThrowException(exc);
                
                try
                {
	                // Any missing link in this chain, such as no trigger, no operation or no
	                // exception array, throws NullPointerException; that is caught below, so the
	                // check is skipped rather than reported.
	                CDEOperation oper = rule.get_ruleTrigger().get_operation();
	                List exceptions = Arrays.asList(oper.getExceptions());
	                if (!exceptions.contains(exc))
	                {
	                    error("Exception '"+exc+
	                          "' is not thrown by trigger operation "+
	                          oper.GetName(), statement.getPosition(), vdata);
	                }
                }
                catch (NullPointerException npe)
                {
                }
            }
            
            String code = "undefined";
            File file = vdata.getCompilationFile();
            if (file != null)
            {
                // The action's source text is cut from the file between the node's recorded code
                // bounds; each call reopens the file.
                code = readString(file, node.codeFrom, node.codeTo);
            }
            
            action.set_sourceCode(code);
            
            node.modelObject = action;
            vdata.objects.add(action);
            
            return node.childrenAccept(this, data);
        }
        
        public Object visit(ASTCoordAction node, Object data) 
        {
            VisitorData vdata = (VisitorData)data;
                 
            ASTCoordination ruleNode = (ASTCoordination) node.jjtGetParent(4);
            CDECoordinationRule rule = (CDECoordinationRule) ruleNode.modelObject;
            
            CDEAction action = new CDEAction(node.getType(), rule);
            // Actions are appended to the rule in the order they appear in the source.
            rule.add_actions(action);
            
            String code = "undefined";
            File file = vdata.getCompilationFile();
            if (file != null)
            {
                code = readString(file, node.startCode, node.endCode);
            }
            action.set_sourceCode(code);
            
            node.modelObject = action;
            vdata.objects.add(action);
            
            return node.childrenAccept(this, data);
        }
        
        public Object visit(ASTAttribute node, Object data) 
        {
            VisitorData vdata = (VisitorData)data;
                 
            ASTContract ctNode = (ASTContract) node.jjtGetParent(2);
            CDEContract ct = (CDEContract) ctNode.modelObject;
            
            // The name and the type both come from single children of the attribute node, so the
            // tree must supply each of them.
            ASTId id = (ASTId) node.jjtGetOneChild(10);
            
            CDEAttribute att = new CDEAttribute(id.getName(), ct);
            att.setPosition(node.getPosition().line,
                            node.getPosition().column);
            
            // Attribute type
            ASTType type = (ASTType) node.jjtGetOneChild(12);
            att.set_type(type.getName());
            
            String code = "undefined";
            File file = vdata.getCompilationFile();
            if (file != null)
            {
                code = readString(file, node.startCode, node.endCode);
            }
            
            att.set_sourceCode(code);
            
            node.modelObject = att;
            vdata.objects.add(att);
            
            return node.childrenAccept(this, data);
        }
        
        public Object visit(ASTOperation node, Object data) 
        {
            VisitorData vdata = (VisitorData)data;
                 
            ASTContract ctNode = (ASTContract) node.jjtGetParent(2);
            CDEContract ct = (CDEContract) ctNode.modelObject;
            
            ASTId id = (ASTId) node.jjtGetOneChild(10);
            
            int arity = -1;
            // The operation is created with arity -1, and its parameters are not read from the
            // tree here.
            CDEOperation oper = new CDEOperation(id.getName(), arity, ct);
            oper.setPosition(node.getPosition().line,
                             node.getPosition().column);
            
            String code = "undefined";
            File file = vdata.getCompilationFile();
            if (file != null)
            {
                code = readString(file, node.startCode, node.endCode);
            }
            oper.set_sourceCode(code);
            
            node.modelObject = oper;
            vdata.objects.add(oper);
            
            return node.childrenAccept(this, data);
        }
        
        public Object visit(ASTCondition node, Object data) 
        {
            VisitorData vdata = (VisitorData)data;
                 
            ASTCoordination ruleNode = (ASTCoordination) node.jjtGetParent(4);
            
            // The condition is stored only on its node; the enclosing coordination or trigger
            // links it after its children have been visited.
            CDECondition condition = new CDECondition();
            String code = "undefined";
            File file = vdata.getCompilationFile();
            if (file != null)
            {
                code = readString(file, node.startCode, node.endCode);
            }
            condition.set_sourceCode(code);
            
            node.modelObject = condition;
            vdata.objects.add(condition);
            
            return node.childrenAccept(this, data);
        }
        
        /**
         * Identifier, type and statement nodes build no model objects themselves; their parents
         * read them directly.
         */
        public Object visit(ASTId node, Object data) 
        {
            return node.childrenAccept(this, data);
        }
        
        public Object visit(ASTType node, Object data) 
        {
            return node.childrenAccept(this, data);
        }
        
        public Object visit(ASTStatement node, Object data) 
        {
            return node.childrenAccept(this, data);
        }
    }
    
    /**************************************** Data used for visiting ****/
    
    class VisitorData 
    {
        /**
         * Set by each contract visit, so after the walk it holds the last contract in the file.
         */
        CDEContract contract;
        /**
         * Every model object built during the walk; compile(CDEFile) adds the file object just
         * before merging.
         */
        Vector objects = new Vector();
        /**
         * The contracts passed to ObjectMerger as compilation units, separate from the full object
         * list.
         */
        Vector compilationUnits = new Vector();  // Objects to initiate merge
        CDEFile compilationFile;
        File file;
        CDEProject project;
        IObjectDomain domain;
        /**
         * Any entry here makes compile(CDEFile) skip the merge and unlink the new contract.
         */
        Vector errors = new Vector();
        
        public VisitorData() {}
        
        /*
         * store an error event
         */
        public void addError(FileReferenceEvent error)
        {
        	// Adds to the same list that error() fills directly, without firing the event.
        	errors.add(error);
        }
        
        public File getCompilationFile()
        {
            // A fresh File is built from the stored path on each call; it is null only when no
            // CDEFile was set, and compile(CDEFile) always sets one.
            return (compilationFile != null ? new File(compilationFile.get_path())
                                            : null
                   );
        }
    }
    
    /****************************************/
    
    public static Syntax getSyntax()
    {
        // Token images are quoted literals such as "\"==\"" or named kinds such as "<EOF>". The
        // outer two characters are stripped, named kinds are skipped by their leading '<',
        // literals starting with a letter become reserved words, those starting with a control
        // character are dropped, and the rest become operators.
        String[] tokens = ContractParserConstants.tokenImage;
        
        Vector rWords = new Vector();
        Vector operators = new Vector();
        for (int n = 0; n < tokens.length; n++) 
        {
            String token = tokens[n].substring(1, tokens[n].length() - 1);
            
            if ((token == null) || (tokens[n].charAt(0) == '<'))
            {
                continue;
            }
            else if (Character.isLetter(token.charAt(0)))
            {
                rWords.add(token);      
            }
            else if (Character.isISOControl(token.charAt(0)))
            {
            }
            else
            {
                operators.add(token);
            }
        }
        
        Syntax s = new Syntax();
        s.setWords((String[]) rWords.toArray(new String[0]), "ReservedWord");
        s.setWords((String[]) operators.toArray(new String[0]), "Operator");
        
        return s;
    }
}
