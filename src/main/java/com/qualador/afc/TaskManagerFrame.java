/*
 * A window listing Task objects in a scrolling list beside a Stop button, centered on a parent
 * frame. addTask() appends to the DefaultListModel that initComponents() installs, which is why
 * the cast there holds.
 */
package com.qualador.afc;

import com.qualador.gui.layout.VerticalLayout;
import com.qualador.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

class TaskManagerFrame extends JFrame 
{ 
    private JList taskList; 

    TaskManagerFrame(JFrame parent) 
    { 
        super("Task List"); 
        initComponents();
        pack(); 
        // Setting the size after pack() replaces the packed size with a fixed 400x300.
        setSize(new Dimension(400, 300)); 
        Utilities.centerComponentChild(parent, this);
    } 

    public void addTask(Task t)
    {
        DefaultListModel model = (DefaultListModel)taskList.getModel();
        model.addElement(t);
    }

    private void initComponents()
    {
        taskList 		= new JList(new DefaultListModel());
        JScrollPane scroll		= new JScrollPane(taskList);
        
        JPanel buttons	= new JPanel(new VerticalLayout());
        JButton stopButton	= new JButton("Stop");
        
        buttons.add(stopButton);
        
        JLabel label 		= new JLabel("Tasks :");
        
        JPanel contents 	= new JPanel();
        // The same 10-pixel gap serves as both the outer border and the spacing between layout
        // regions.
        int gap 			= 10;
        contents.setBorder(new EmptyBorder(gap, gap, gap, gap));
        contents.setLayout(new BorderLayout(gap, gap));
        contents.add(scroll, BorderLayout.CENTER);
        contents.add(buttons, BorderLayout.EAST);
        contents.add(label, BorderLayout.NORTH);
        
        getContentPane().add(contents);      
    }
   
}
