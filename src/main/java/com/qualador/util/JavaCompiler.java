package com.qualador.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This JavaCompiler is responsible for compilation
 * of java code using an external compiler.
 * 
 * Compilation is just performed by calling the external compiler
 * and waiting for its return code. We do NOT parse its messages.
 */
public class JavaCompiler {
 
	/**
	 * When javaDir is null, plain "javac" is run and resolved by the system path.
	 */
	private String javaDir;
	private String outDir;
	private String classPath;
	private PrintWriter writer;
	
	public void setWriter(PrintWriter wrt) {
		writer=wrt;
	}
	
	public void setJdkDir(String path) {
		javaDir =path;
	}

	public void setOutputDir(String path) {
		outDir =path;
	}
	public String getOutputDir() {
		return outDir;
	}
	
	public void setClassPath(String path) {
		classPath=path;
	}
	/**
	 * General utility method to create a new class.
	 * We receive just the source code, and use an external compiler to generate a new class.
	 * This allows our tool to generate new java implementations at runtime.
	 */ 
	public int compileSource(String cname, String code) throws CompilerException {
		
		try  {
			// Written into the output directory as cname.java, replacing any existing file, in the
			// platform default encoding.
			File file = new File(outDir,cname+".java");
				
			FileWriter fw = new FileWriter(file);
			try {
				fw.write(code);
			} finally {
				fw.close();
			}
			
			return compile(file.getPath());
		} catch(IOException ex) {
			throw new CompilerException(ex.getMessage());
		}
	}
		
	/**
	 * Compiles the given source file with the external compiler into the output directory.
	 * The compiler output is passed to the configured writer.
	 */ 
	public int compile(String filename) throws CompilerException {
		
		String exec = (javaDir!=null) ? javaDir+"/bin/javac" : "javac";
		// Resulting form: javac -classpath cp file -d out, each argument apart. Classes land in
		// outDir.
		String[] cmd = { exec, "-classpath", String.valueOf(classPath), filename, "-d", outDir };
		int status =-1;
		try {
			Runtime rt = Runtime.getRuntime();
			System.out.println(String.join(" ", cmd));
			Process process = rt.exec(cmd);	// starts exec
			if (process == null) {
				throw new CompilerException("Unable to start process.");
			}
			// close immediately...
			process.getOutputStream().close();
			
			// stdout and stderr are drained on their own threads so the compiler cannot block on a
			// full pipe.
			ReaderThread r1 = new ReaderThread(process.getInputStream());
			r1.setWriter(writer);
            r1.start();
            ReaderThread r2 = new ReaderThread(process.getErrorStream());
			r2.setWriter(writer);
            r2.start();
			
            try {
                process.waitFor();
                r1.join();
                r2.join();
                // If waiting is interrupted, status stays -1 and ends as "Compilation errors".
                status = process.exitValue();
				process.destroy();
            } catch (InterruptedException ex) {
				System.out.println("Compilation iterrupted : "+ex.getMessage());
            }
        } catch (Exception ex) {
			throw new CompilerException(ex.getMessage());
        }
        // Any nonzero exit becomes an exception, so a normal return is always 0.
        if(status!=0) {
            throw new CompilerException("Compilation errors");
        }
		return status;
	}
}
