/*
 * Applet that, on each start, connects over JDBC, prints every row of the student table to
 * standard output and then closes the connection; otherwise it only sizes itself and draws one
 * line of text.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class dbtest extends Applet {
	
	public void start(){
	
		Connection con = null;
		try {
			Statement stmt;
			ResultSet rs;

			con = DriverManager.getConnection("jdbc:msql://media-host.example:1114/Test","dbuser","PASSWORD_PLACEHOLDER");
			stmt = con.createStatement();
			rs = stmt.executeQuery("SELECT * FROM student");
			// Any SQLException while reading stops the loop and is printed, and the finally block
			// still closes the connection.
			while(rs.next()) {
				String name = rs.getString("name");
				String first = rs.getString("first_name");
				int year = rs.getInt("year");
				int avg = rs.getInt("average");
			
				// Fields are joined with no separator, so a row Roe, Ann, 2, 27 prints as
				// RoeAnn227.
				System.out.println(name+first+year+avg);
			}
		} catch(SQLException e) { System.out.println(e); }
		finally {
			// Closing the connection closes its statement and result set too.
			try { if (con != null) con.close(); } catch(SQLException e) { System.out.println(e); }
		}
	}
  
	public void stop() {
	}
  
	public String getAppletInfo() {
		return "Name: dbtest\r\n" +
		       "Author: Alex Doe\r\n" +
		       "Created with Microsoft Visual J++ Version 1.0";
	}
	
	public void destroy() {
	}
	
	public void init() {
		resize(320, 240);
	}
	
	public void paint(Graphics g) {
		g.drawString("Created with Microsoft Visual J++ Version 1.0", 10, 20);
	}
}
