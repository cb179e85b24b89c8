/*
 * Holds a task's label, start time and thread object; start must be set before toString().
 */
package com.qualador.afc;

import java.util.Date;

class Task 
{
    public String label;
    public Date	start;
    public Object thread;
    
    public void stop() 
    {
    }
    
    public String toString()
    {
        return label + "["+ start.toString()+"]";
    }
}
