package com.qualador.afc;

import java.util.Date;

public class TaskManager
{
    /** application this object is associated to */
    Application myApp	;
    
    /** frame used to view tasks */
    private TaskManagerFrame frame;
       
    public TaskManager(Application app)
    {
    	myApp=app;
    }
    
    /** Returns frame for viewing/manipulating tasks. 
     * Frame is created if not already created.
     * @return TaskManagerFrame
     */
    TaskManagerFrame getFrame()
    {
        if(frame == null)
        {
            // The frame is created lazily on first use and parented to the application's main
            // frame.
            frame = new TaskManagerFrame(myApp.mainFrame);
        }            
        return frame;
    }

    /** Adds task to list, and updates view. 
     * @param t the task to add
     * */
    private void addTask(Task t)
    {
        getFrame().addTask(t);
    }

    public void addTask(String label, Object thread)
    {
       Task t	= new Task();
       t.thread = thread;
       t.label 	= label;
       // The start time is the moment the task is registered.
       t.start 	= new Date();

       getFrame().addTask(t);
    }
    
    /** Makes the frame for viewing tasks visible.
     * */
    public void open()
    {
        getFrame().setVisible(true);
    }
}
