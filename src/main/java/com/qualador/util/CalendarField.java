/*
 * Shows a date in a calendar widget inside the field's value panel and converts between that
 * widget, Date objects and text. Strings read by setValue and strings written by getStringValue
 * use the same long-style date format.
 */
package com.qualador.util;

import com.qualador.gui.calendar.JCalendarField;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class CalendarField extends AbstractField {
  private JCalendarField calendar;
  private DateFormat format;

  /**
   * Creates a new CalendarField object.
   */
  public CalendarField(String label) {
    this(label, 0);
  }

  /**
   * Creates a new CalendarField object.
   */
  public CalendarField(String label, int orientation) {
    super(label, orientation);
    initValuePanel();
  }
  
  protected void initValuePanel(){    		
    // getDateInstance uses the default locale, so the text this field accepts and produces depends
    // on that locale.
    format = DateFormat.getDateInstance(DateFormat.LONG);
    calendar = new JCalendarField();
    calendar.setDateFormat(format);    
    fieldValuePanel.add(calendar);
  }

  public void setValue(Object object) {    
    Date d=null;

    // Null, an empty string or any type other than String and Date leaves d null, so the shown
    // date stays as it was; a string that fails to parse is logged and also leaves the date
    // unchanged.
    if ((object instanceof String) && (((String) object).length() > 0)) {
      try {
        d = format.parse((String) object);
      } catch (ParseException ex) {
        ex.printStackTrace();
      }
    }

    if (object instanceof Date) {
      d = (Date) object;
    }

    if (d!=null){
      Calendar c=Calendar.getInstance();
      c.setTime(d);
      calendar.setDate(c);
    }    
  }

  public Object getValue() {
    return calendar.getDate().getTime();
  }
  
  public String getStringValue(){    
    Date d = calendar.getDate().getTime();
    String s = format.format(d);
    return s;
  }
}
