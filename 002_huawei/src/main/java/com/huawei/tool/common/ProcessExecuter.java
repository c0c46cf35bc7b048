/*
 * Runs external commands through Runtime.exec, with StreamGobbler threads copying a child's error
 * and output streams to System.err and System.out while it runs. executeProcess and
 * executeProcessReturn take an argument array. executeProcess only logs the exit value and joins
 * both gobblers after the exit. executeProcessReturn returns the exit value. executeMutiCmd
 * instead starts one bash shell, feeds it every command on stdin and collects what it prints. IO
 * and interrupt failures are logged, not thrown.
 */
package com.huawei.tool.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ProcessExecuter {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ProcessExecuter.class);

    /**
     * The exit value only goes to the warn log, so callers get neither a result nor an exception
     * when the command fails.
     */
    public static void executeProcess(String[] cmd, String name) {
        try {
          Runtime runtime = Runtime.getRuntime();
          Process proc = runtime.exec(cmd);

          // drain the error and output streams so the process cannot block
          StreamGobbler errorGobbler = new StreamGobbler(proc.getErrorStream(), System.err);        
          StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), System.out);

          errorGobbler.start();
          outputGobbler.start();

          int exitVal = proc.waitFor();
    
          LOGGER.warn("execute cmd. name: " + name + ", exitVal: " + exitVal);

          // wait until both streams are fully read
          errorGobbler.join();
          outputGobbler.join();
        } catch (IOException e) {
            LOGGER.error("execute cmd error.");
        } catch (InterruptedException e) {
            LOGGER.error("execute cmd error.", e);   
        }
    }
    
    /**
     * execute mutiCmds in one bash session
     * @param commands commands to run
     * @return output lines of the session
     */
    public static List<String> executeMutiCmd(List<String> commands) {
        List<String> rspList = new ArrayList<>();
        Runtime run = Runtime.getRuntime();

        Process proc;
        try {
            // With null environment and null directory, bash inherits this JVM's environment
            // variables and working directory.
            proc = run.exec("/bin/bash",null,null);
        } catch (IOException ioexe) {
            LOGGER.error("print ioexception",ioexe);
            return rspList;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new BufferedWriter(
                new OutputStreamWriter(proc.getOutputStream(), StandardCharsets.UTF_8)), true)){
            // stderr is drained from the start, while stdout is read below, so a large error output
            // cannot fill its pipe and block bash.
            StreamGobbler errorGobbler = new StreamGobbler(proc.getErrorStream(), System.err);
            errorGobbler.start();
            for(String line : commands){
                // The PrintWriter was built with autoflush on, so each println reaches bash at
                // once, in list order.
                out.println(line);
            }
            // The trailing exit makes bash quit and close its stdout; without it readLine below
            // would block, since stdin stays open until the try block ends.
            out.println("exit");
            String rspLine = "";
            // The loop ends at end of stream, after bash has quit, so rspList holds the stdout
            // lines of all commands in one list, in order.
            while((rspLine = in.readLine()) != null) {
                rspList.add(rspLine);
            }
                StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), System.out);

                outputGobbler.start();

                proc.waitFor();
                proc.destroy();

                errorGobbler.join();
                outputGobbler.join();
            
        } catch (IOException ioexe) {
            LOGGER.error("print ioexception");
        }catch (InterruptedException exe) {
            LOGGER.error("print InterruptedException",exe);
        }
        return rspList;
    }
    
    /**
     * Returns the child's exit value, or -1 if the command cannot start or the wait is
     * interrupted. The gobblers are not joined, so output may still be printing after return.
     */
    public static int executeProcessReturn(String[] cmd, String name) {
        try {
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec(cmd);

            StreamGobbler errorGobbler = new StreamGobbler(proc.getErrorStream(), System.err);

            StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), System.out);

            errorGobbler.start();
            outputGobbler.start();
            
            int exitVal = proc.waitFor();
            LOGGER.warn("execute cmd. name: {}, exitVal: {}", name, exitVal); 
            return exitVal;
        } catch (IOException e) {
            LOGGER.error("Invalid cmd");
            return -1;
        } catch (InterruptedException e) {
            LOGGER.error("execute cmd error.", e);
            return -1;
        }
    }
    
}
