package com.qualador.gui.calendar;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Date editor: a spinner over the days, showing the date in the chosen format.
 */
public class JCalendarField extends JPanel {
	private SpinnerDateModel model = new SpinnerDateModel();
	private JSpinner spinner = new JSpinner(model);
	private DateFormat format;

	public JCalendarField() {
		super(new BorderLayout());
		add(spinner, BorderLayout.CENTER);
	}

	/**
	 * The spinner shows and parses its text with this format.
	 */
	public void setDateFormat(DateFormat format) {
		this.format = format;
		spinner.setEditor(new JSpinner.DefaultEditor(spinner) {
			{
				getTextField().setEditable(true);
				getTextField().setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
						new javax.swing.text.DateFormatter(JCalendarField.this.format)));
			}
		});
	}

	public void setDate(Calendar c) {
		model.setValue(c.getTime());
	}

	public Calendar getDate() {
		Calendar c = Calendar.getInstance();
		c.setTime((Date) model.getValue());
		return c;
	}
}
