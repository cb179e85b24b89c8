/*
 * Lays out plain text as fixed-height pages and prints them. A PlainDocument is split into one
 * String per line element, while a String[] is used directly. pageinateText cuts the lines into
 * Page objects, each holding as many rows as fit the imageable height, and collects them in a
 * Book. The Book is built once, in the constructor, with the PageFormat given there. printText
 * then hands that Book to a PrinterJob.
 */
package com.qualador.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

/**
 * TextPrinter class. It uses Pageable interface for printing documents and paging before
 * sending the document to the print device.
 */
public class TextPrinter {

	private PageFormat pgfmt;
	private int numberOfpages = 0;
	private Book pages;
	/**
	 * Default font used by the two-argument constructor.
	 */
	protected static Font fnt = new Font("Courier", Font.PLAIN, 10);

	Object document;

	public TextPrinter(Object d,PageFormat pf) {
		this(d,pf,fnt);
	}

	public TextPrinter(Object d,PageFormat pf,Font f) {
		pages = new Book();
		document = d;
		pgfmt = pf;
		buildPages(f);
	}

	public Pageable getPageable() {
		return (Pageable) pages;
	}

	public void buildPages(Font font) {
		if (document instanceof PlainDocument) {
			PlainDocument d = (PlainDocument) document;
			Element root = d.getDefaultRootElement();
			int count = root.getElementCount();
			String[] lines = new String[count];
			Segment s = new Segment();
			for (int i=0; i<count; i++) {
				Element lineElement = root.getElement(i);
				try {
					// Each String keeps the line element's trailing newline, because the end
					// offset includes it.
					d.getText(lineElement.getStartOffset(),lineElement.getEndOffset()-lineElement.getStartOffset(),s);
					lines[i] = s.toString();
				} catch (BadLocationException ex) {}
			}
			pages = (Book)pageinateText(lines,pgfmt,font);
		} else {
			pages = (Book)pageinateText(document,pgfmt,font);
		}
	}

	public void printText(Object text,Font font) {
		try {
			PrinterJob job = PrinterJob.getPrinterJob();
			pgfmt = job.defaultPage();
			pgfmt = job.validatePage(pgfmt);
			// pages is null when pagination had no PageFormat or the document was neither a
			// PlainDocument nor a String[].
			if (pages==null) {
				return;
			}
			try {
				job.setPageable(pages);
				job.print();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null,"Printer Error","Error",JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,"Printer Error","Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	public Book pageinateText(Object textObject, PageFormat pgfmt, Font fnt) {
		if (pgfmt == null) return null;
		else if (!(textObject instanceof String[])) return null;
		String[] text = (String[]) textObject;
		Book book = new Book();
		int lines=0;
		int line=0;
		int pageNum=0;
		int height = (int) pgfmt.getImageableHeight();
		int pages = 0;
		// Rows per page; here fnt is the parameter, not the static field. The imageable height
		// must be at least two row heights, or the next divisor is zero. Example: height 720 and
		// size 10 give 720/12 = 60 rows. For 120 lines, pages = 119/59 = 2, so pageNum runs 0 to 2
		// and builds three pages.
		lines = height / (fnt.getSize() + 2);
		pages = (text.length - 1) / (lines - 1);
		convertUnprintables(text);
		while (pageNum <= pages) {
			String[] pageText = new String[lines];
			for (int x=0; x<lines; x++) {
				line++;
				String readString;
				try {
					readString = text[line-1];
				} catch (ArrayIndexOutOfBoundsException e) {
					// Rows past the end of the text are padded with blanks.
					readString = " ";
				}
				pageText[x] = readString;
			}
			book.append(new Page(pageText, fnt),pgfmt);
			// the last line of a page is not drawn, so it starts the next page
			line--;
			pageNum++;
		}
		return book;
	}

	public void convertUnprintables(String[] myText) {
		int i = myText.length;
		String tempString;
		while (i > 0) {
			--i;
			tempString = (String) myText[i];
			// Changes the caller's array in place.
			if (tempString == null || "".equals(tempString)) {
				myText[i] = " ";
			}
		}
	}

	class Page implements Printable {
		private String[] text;
		private Font font;

		Page(String[] text, Font font) {
			this.text = text;
			this.font = font;
		}

		public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
			g.setFont(font);
			g.setColor(Color.black);
			// The last row is skipped here; pageinateText repeats it as the first row of the next
			// page. Baselines fall at size+2 times (x+1) below the imageable top, for example 12,
			// 24 and so on for size 10.
			for(int x=0; x<text.length-1; x++)
			{
			int pos = (int)pf.getImageableY()+(font.getSize() + 2)*(x+1);
				g.drawString(text[x], (int)pf.getImageableX(), pos);
			}
			return Printable.PAGE_EXISTS;
		}
	}
}
