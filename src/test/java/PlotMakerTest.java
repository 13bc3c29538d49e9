/*
 * Drives two plot-making programs end to end by calling their main() methods, pressing the panel's
 * buttons on the Swing event thread and checking the cards, text area, title field and saved
 * files. open() finds the shown frame by its title suffix and returns its panel. click() runs
 * doClick through invokeAndWait, so it returns only after the handler and any modal dialog it
 * opens have finished. That is why answer() must be called before a click that opens a dialog: it
 * starts a background thread that waits for the dialog and answers it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** Runs each job as a person would: the programs' own main(), the panel's own buttons, real dialogs. */
public class PlotMakerTest {
  /**
   * The 27 words the ver1.00 deck is expected to deal from. The save test also uses the first six,
   * in this order.
   */
  static final List<String> KEYWORDS = Arrays.asList(("知恵,生命,信頼,勇気,慈愛,秩序,至誠,創造,厳格,治癒,理性,節度,調和,"
      + "結合,庇護,清楚,善良,解放,変化,幸運,意志,誓約,寛容,公式,対立,支配,服従").split(","));

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Any dialog left unanswered blocks click(), so this limit turns a hang into a failure after 30
   * seconds.
   */
  @Rule public Timeout timeout = Timeout.seconds(30);

  @After public void closeWindows() throws Exception {
    // Disposed frames stop showing, and open() skips frames that are not showing, so a frame left
    // over from an earlier test is never picked up.
    SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
  }

  @Test public void startVer120() throws Exception {
    checkStart(() -> BaseGUI.main(new String[0]), "ver1.20", BaseGUI.class);
  }

  @Test public void startVer100() throws Exception {
    checkStart(() -> KeyBaseGUI.main(new String[0]), "ver1.00", KeyBaseGUI.class);
  }

  @Test public void shuffleVer100DealsDrawKeywords() throws Exception {
    KeyBaseGUI p = open(() -> KeyBaseGUI.main(new String[0]), "ver1.00");
    click(p.rndBtn);
    for (JButton card : cards(p)) assertTrue(card.getText(), KEYWORDS.contains(card.getText()));
  }

  @Test public void shuffleVer120DealsDefWrdWordsUprightOrReversed() throws Exception {
    // def.wrd is read from the working directory. Each card must be one of its words plus a final
    // N or R; for example "知恵R" loses its last character and must match "知恵".
    List<String> words = Arrays.asList(read(new File("def.wrd")).trim().split(","));
    KeyBaseGUI p = open(() -> BaseGUI.main(new String[0]), "ver1.20");
    click(p.rndBtn);
    for (JButton card : cards(p)) {
      String text = card.getText();
      assertTrue(text, text.matches(".+[NR]") && words.contains(text.substring(0, text.length() - 1)));
    }
  }

  @Test public void editCardSetsOrCloses() throws Exception {
    // The cast gives access to the card's edit frame f and its panel p.
    JnButton card = (JnButton) open(() -> KeyBaseGUI.main(new String[0]), "ver1.00").card1;
    card.setText("知恵");
    click(card);
    assertTrue(card.f.isShowing());
    assertEquals("ワードの書き換え", card.f.getTitle());
    assertEquals("知恵", card.p.contents.getText());
    card.p.contents.setText("勇気");
    click(card.p.set);
    assertEquals("勇気", card.getText());
    assertFalse(card.f.isShowing());

    // The second round checks that close throws away typed text and keeps the earlier "勇気".
    click(card);
    card.p.contents.setText("変化");
    click(card.p.close);
    assertEquals("勇気", card.getText());
    assertFalse(card.f.isShowing());
  }

  @Test public void saveWritesCardsThenTextOrAsksForTitle() throws Exception {
    KeyBaseGUI p = open(() -> KeyBaseGUI.main(new String[0]), "ver1.00");
    List<JButton> cards = cards(p);
    for (int i = 0; i < 6; i++) cards.get(i).setText(KEYWORDS.get(i));
    p.area.setText("一行目\n二行目");
    p.j1.setText(new File(tmp.getRoot(), "plot").getPath());
    click(p.saveBtn);
    // The saved file is the title field's path plus ".txt". Its first line joins the six card
    // texts with commas, and the area text follows with no trailing newline.
    assertEquals("知恵,生命,信頼,勇気,慈愛,秩序\n一行目\n二行目", read(new File(tmp.getRoot(), "plot.txt")));

    // With an empty title, pressing save should show a message instead of writing a file named
    // ".txt" in the working directory.
    p.j1.setText("");
    String[] shown = new String[1];
    answer(JOptionPane.class, o -> {
      shown[0] = (String) o.getMessage();
      find(o, JButton.class).get(0).doClick();
    });
    click(p.saveBtn);
    assertEquals("タイトルが入ってません！", shown[0]);
    assertFalse(new File(".txt").exists());
  }

  @Test public void loadRestoresSavedPlotOrCancelKeepsIt() throws Exception {
    KeyBaseGUI p = open(() -> BaseGUI.main(new String[0]), "ver1.20");
    click(p.rndBtn);
    // The non-ASCII card text and file name, with its extra dot, check that saving and loading
    // round-trip through UTF-8 and the file name.
    p.card2.setText("café");
    String[] dealt = texts(p);
    p.area.setText("一行目\n二行目");
    p.j1.setText(new File(tmp.getRoot(), "été.v2").getPath());
    click(p.saveBtn);
    File saved = new File(tmp.getRoot(), "été.v2.txt");

    for (JButton card : cards(p)) card.setText("x");
    p.area.setText("別");
    answer(JFileChooser.class, c -> { c.setSelectedFile(saved); c.approveSelection(); });
    click(p.loadBtn);
    // Loading "été.v2.txt" should put only the text before the first dot, "été", into the title
    // field. Each loaded area line should end with a newline.
    assertEquals("été", p.j1.getText());
    assertArrayEquals(dealt, texts(p));
    assertEquals("一行目\n二行目\n", p.area.getText());

    for (JButton card : cards(p)) card.setText("x");
    p.area.setText("別");
    // Cancelling the chooser should leave the cards, the area and the title exactly as they were.
    answer(JFileChooser.class, c -> { c.setSelectedFile(saved); c.cancelSelection(); });
    click(p.loadBtn);
    assertEquals("été", p.j1.getText());
    assertArrayEquals(new String[] {"x", "x", "x", "x", "x", "x"}, texts(p));
    assertEquals("別", p.area.getText());
  }

  static void checkStart(Runnable main, String version, Class<?> panelClass) throws Exception {
    KeyBaseGUI p = open(main, version);
    JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(p);
    assertEquals(780, frame.getWidth());
    assertEquals(600, frame.getHeight());
    assertEquals(panelClass, p.getClass());
    List<String> labels = new ArrayList<>();
    for (JLabel l : find(p, JLabel.class)) labels.add(l.getText());
    assertEquals(Arrays.asList("現在", "将来", "過去", "援助", "敵対", "結末", "タイトル"), labels);
    List<String> buttons = new ArrayList<>();
    // Only buttons placed directly on the panel are counted, and the cards are skipped, so the
    // list holds the three action buttons in component order.
    for (JButton b : find(p, JButton.class)) if (b.getParent() == p && !(b instanceof JnButton)) buttons.add(b.getText());
    assertEquals(Arrays.asList("シャッフル", "保存", "読出"), buttons);
    assertEquals(6, find(p, JnButton.class).size());
    assertEquals(1, find(p, JTextField.class).size());
    assertEquals(1, find(p, JTextArea.class).size());
  }

  /** Runs a program's main() and returns the panel of the frame it shows, whose title ends in version. */
  static KeyBaseGUI open(Runnable main, String version) throws Exception {
    // Running main on the event thread means its frame exists and is shown before the search
    // below.
    SwingUtilities.invokeAndWait(main);
    for (Frame f : Frame.getFrames())
      if (f.isShowing() && f.getTitle().endsWith(version))
        return (KeyBaseGUI) ((JFrame) f).getContentPane().getComponent(0);
    throw new AssertionError("no frame ending in " + version);
  }

  static List<JButton> cards(KeyBaseGUI p) {
    return Arrays.asList(p.card1, p.card2, p.card3, p.card4, p.card5, p.card6);
  }

  static String[] texts(KeyBaseGUI p) {
    return cards(p).stream().map(JButton::getText).toArray(String[]::new);
  }

  static void click(AbstractButton b) throws Exception {
    SwingUtilities.invokeAndWait(b::doClick);
  }

  static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Searches depth-first in component order. A matching container is both added and searched, so
   * its matching children come after it.
   */
  static <T extends Component> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(find((Container) child, type));
    }
    return found;
  }

  /** From another thread, waits for a modal dialog holding a T and answers it on the event thread. */
  static <T extends Component> void answer(Class<T> type, Consumer<T> act) {
    new Thread(() -> {
      // 200 tries at 50 ms each poll for about ten seconds, then stop without answering. The test
      // timeout reports the hang that follows.
      for (int tries = 0; tries < 200; tries++) {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing()) {
            List<T> found = find(((JDialog) w).getContentPane(), type);
            if (!found.isEmpty()) {
              // The modal dialog keeps handling events while click() waits inside doClick, so this
              // queued action runs and closes it.
              SwingUtilities.invokeLater(() -> act.accept(found.get(0)));
              return;
            }
          }
        }
        // An interrupt ends the polling early without acting.
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    }).start();
  }
}
