/*
 * Runs dbtest with standard output captured, against the student table reached through the
 * jdbc:msql URL. One test fills the table with two rows and expects each row's fields printed run
 * together, one row per line. It also expects the server's connected-thread count back where it
 * was. The other test renames the table away and expects a printed SQLException naming it.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.Test;

public class dbtestTest {

  static String run() {
    PrintStream old = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Restored in finally, so a failing run leaves standard output as it was.
    System.setOut(new PrintStream(printed, true));
    try {
      new dbtest().start();
    } finally {
      System.setOut(old);
    }
    return printed.toString();
  }

  static Statement statement() throws Exception {
    Connection con = DriverManager.getConnection("jdbc:msql://media-host.example:1114/Test", "dbuser", "PASSWORD_PLACEHOLDER");
    return con.createStatement();
  }

  static int connections(Statement st) throws Exception {
    ResultSet rs = st.executeQuery("SHOW STATUS LIKE 'Threads_connected'");
    rs.next();
    return rs.getInt(2);
  }

  @Test public void printsEveryRowAndCloses() throws Exception {
    Statement st = statement();
    st.executeUpdate("DELETE FROM student");
    st.executeUpdate("INSERT INTO student VALUES ('Doe', 'Jane', 1998, 27), ('Roe', NULL, 1997, 30)");
    try {
      int before = connections(st);
      assertEquals("DoeJane199827\nRoenull199730\n", run().replace("\r", ""));
      // Polls for up to 5 s for the count to return to its earlier value, which shows that dbtest
      // closed its connection.
      for (int i = 0; i < 50 && connections(st) != before; i++) Thread.sleep(100);
      assertEquals(before, connections(st));
    } finally {
      st.executeUpdate("DELETE FROM student");
    }
  }

  @Test public void printsSQLException() throws Exception {
    Statement st = statement();
    st.executeUpdate("RENAME TABLE student TO student_away");
    try {
      String printed = run();
      assertTrue(printed, printed.startsWith("java.sql.SQL") && printed.contains("student"));
    } finally {
      st.executeUpdate("RENAME TABLE student_away TO student");
    }
  }
}
