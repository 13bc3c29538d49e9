/*
 * Builds a fixed-position panel of six card buttons under position labels, plus a title field, a
 * notes area, and shuffle, save and load buttons. actionPerformed routes each button: shuffle
 * fills every card through draw(), save writes the cards and notes to a file named after the
 * title, and load reads such a file back into the cards, notes and title. rnd() and draw() pick
 * from a built-in list of 27 words, and a subclass that overrides them changes what shuffle()
 * shows.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class KeyBaseGUI extends JPanel

implements ActionListener {  //親クラス.

  /**
   * Last token read by dataRead(); its loop tests this after each nextToken().
   */
  int token;  //token.
  String title;
  String fileName;  //ファイル名.

  JTextArea area;  //主テストエリア.
  JScrollPane pane;
  JButton rndBtn;  //乱数発生ボタン.
  JButton saveBtn;  //保存ボタン.
  JButton loadBtn;  //読み出しボタン.
  JButton card1;  //カックイン.
  JButton card2;
  JButton card3;
  JButton card4;
  JButton card5;
  JButton card6;
  JLabel lbl1,lbl2,lbl3,lbl4,lbl5,lbl6;
  JLabel t1;  //タイトル欄ラベル.
  JTextField j1;  //タイトル入力欄.
  JFileChooser jfch;  //ファイルチューザー.
  /**
   * Set from the chooser on each load.
   */
  File file;  //読み書き用ファイル.

  public KeyBaseGUI(){  //カックインここから.親クラス.
    setSize(760,570);  //初期GUI表示準備ここから.
    // Any failure to set the Windows look and feel is swallowed, leaving the default one in place.
    try
    {
javax.swing.UIManager.setLookAndFeel(
    "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception e){};    
    lbl1=new JLabel("現在");
    lbl1.setBounds(100,30,50,30);
    lbl2=new JLabel("将来");
    lbl2.setBounds(150,30,50,30);
    lbl3=new JLabel("過去");
    lbl3.setBounds(50,30,50,30);
    lbl4=new JLabel("援助");
    lbl4.setBounds(150,0,50,30);
    lbl5=new JLabel("敵対");
    lbl5.setBounds(150,60,50,30);
    lbl6=new JLabel("結末");
    lbl6.setBounds(200,30,50,30);
    lbl1.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,20));
    lbl2.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,20));
    lbl3.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,20));
    lbl4.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,20));
    lbl5.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,20));
    lbl6.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,20));
    add(lbl1);
    add(lbl2);
    add(lbl3);
    add(lbl4);
    add(lbl5);
    add(lbl6);
    jfch = new JFileChooser(".");  //ファイルチューザー設定.
    t1 = new JLabel("タイトル");
    t1.setBounds(0,225,380,25);
    add(t1);
    t1.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,14));
    j1 = new JTextField();
    j1.setBounds(0,250,380,25);
    add(j1);
    // Cards are JnButtons, so clicking one opens its text editor. The bounds put card3, card1,
    // card2 and card6 in a row at y 100, with card4 above card2 and card5 below it.
    card1 = new JnButton();  //ボタンの内部に収めるラベル文字を
    card1.setBounds(190,100,190,100);  //個々に指定するために、カたちでラベルを準備。
    card2 = new JnButton();
    card2.setBounds(380,100,190,100);
    card3 = new JnButton();
    card3.setBounds(0,100,190,100);
    card4 = new JnButton();
    card4.setBounds(380,0,190,100);
    card5 = new JnButton();
    card5.setBounds(380,200,190,100);
    card6 = new JnButton();
    card6.setBounds(570,100,190,100);

    add(card1);  //ボタンをパネルに張り付け。
    add(card2);
    add(card3);
    add(card4);
    add(card5);
    add(card6);
    // The null layout is set after the adds but before any layout pass, so the setBounds values
    // already given decide every position.
    this.setLayout(null);  //この画面全体の配置指示を表す。nullだと細かい位置指定が自由にできる
    area = new JTextArea();
    pane = new JScrollPane(area);
    pane.setBounds(0,300,760,270);
    add(pane);

    rndBtn = new JButton("シャッフル");  //骰子ボタン.
    rndBtn.addActionListener(this);
    rndBtn.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,14));
    rndBtn.setBounds(640,10,120,25);
    add(rndBtn);

    saveBtn = new JButton("保存");  //保存ボタン.
    saveBtn.addActionListener(this);
    saveBtn.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,14));
    saveBtn.setBounds(640,40,120,25);  //pixel.
    add(saveBtn);

    loadBtn = new JButton("読出");  //読出ボタン.
    loadBtn.addActionListener(this);    
    loadBtn.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,14));
    loadBtn.setBounds(640,70,120,25);  //pixel.
    add(loadBtn);
  }

  public String getFileName(){  //ファイル名ゲッター.
    return fileName;
  }

  public String getTitle(){
    return title;  //題名ゲッター.
  }

  public void setFileName(String fileName){  //ファイル名セッター.
    this.fileName=fileName;
  }

  public void setTitle(String title){
    this.title=title;  //題名セッター.
  }

  public void actionPerformed(ActionEvent e) {  //イベントリスナ.
    if (e.getSource() == saveBtn){
      try{
        dataWrite();
      }catch (IOException exIo2){System.out.println("ファイル書きこみエラー");}
    }else if (e.getSource() == loadBtn){
      try{
        dataRead();
      }catch (IOException exIo2){System.out.println("ファイル読み出しエラー");}
    }else if (e.getSource() == rndBtn){
      shuffle();
    }
  }

  /**
   * Returns 0 to 26, matching the 27 numbered cases in draw().
   */
  int rnd(){  //乱数発生.
    return (int)(Math.random()*27);
  }

  /**
   * draw() is called once per card, so the same word can land on several cards.
   */
  void shuffle(){  //カックインシャッフル全引き処理.
    card1.setText(draw());
    card2.setText(draw());
    card3.setText(draw());
    card4.setText(draw());
    card5.setText(draw());
    card6.setText(draw());
  }

  String draw() {
    switch(rnd()){  //ランダムにカックインを選ぶ.
      case 0:
        return "知恵";
      case 1:
        return "生命";
      case 2:
        return "信頼";
      case 3:
        return "勇気";
      case 4:
        return "慈愛";
      case 5:
        return "秩序";
      case 6:
        return "至誠";
      case 7:
        return "創造";
      case 8:
        return "厳格";
      case 9:
        return "治癒";
      case 10:
        return "理性";
      case 11:
        return "節度";
      case 12:
        return "調和";
      case 13:
        return "結合";
      case 14:
        return "庇護";
      case 15:
        return "清楚";
      case 16:
        return "善良";
      case 17:
        return "解放";
      case 18:
        return "変化";
      case 19:
        return "幸運";
      case 20:
        return "意志";
      case 21:
        return "誓約";
      case 22:
        return "寛容";
      case 23:
        return "公式";
      case 24:
        return "対立";
      case 25:
        return "支配";
      case 26:
        return "服従";
      // rnd() here never exceeds 26, so this case is reached only when a subclass's rnd() returns
      // another value and draw() is not overridden.
      default:
        return "自由";
       }
  }

  /**
   * With title abc the file is abc.txt in the working directory. Its first line is the six card
   * texts joined by commas in card1 to card6 order, and the notes follow unchanged. An empty title
   * shows a message and writes nothing.
   */
  void dataWrite() throws IOException {  //ファイルに書き込む.
    if (j1.getText().equals("")){
      JOptionPane.showMessageDialog(this,"タイトルが入ってません！");
    }
    else{
      BufferedWriter dout = new BufferedWriter(
      new FileWriter(j1.getText()+".txt"));
      dout.write(
        card1.getText()+","+card2.getText()+","+card3.getText()+","+
        card4.getText()+","+card5.getText()+","+card6.getText()+"\n"
      );
      dout.write(area.getText());
      dout.close();
    } 
  }

  void dataRead() throws IOException {  //ファイルから読み取る.
    jfch.setDialogTitle("ファイル読込");
  jfch.setApproveButtonText("読込");
    int opn = jfch.showOpenDialog(null);
    file = jfch.getSelectedFile();
    // Cancelling the dialog or choosing nothing leaves the panel untouched.
    if ((opn == JFileChooser.APPROVE_OPTION)&&(file!=null)){
      j1.setText(stripExtension(file.getName()));
      BufferedReader din = new BufferedReader(
      new FileReader(file));
      try{
    area.setText("");
      String line = din.readLine();
      // An empty file gives a null first line, which is read as empty, so card1 gets the null sval
      // and the other cards keep their text.
      StreamTokenizer st=new StreamTokenizer(new StringReader(line==null?"":line));
      st.resetSyntax();
      st.wordChars('0','9');
      st.wordChars('a','z');
      st.wordChars('A','Z');
      st.wordChars('_','_');
      st.wordChars(128,255);
      // Words are runs of ASCII letters, digits, underscore and non-ASCII; commas separate them.
      st.whitespaceChars(',',',');
      JButton[] jb=new JButton[6];
      jb[0]=card1;
      jb[1]=card2;
      jb[2]=card3;
      jb[3]=card4;
      jb[4]=card5;
      jb[5]=card6;
      int i=0;
      // Each pass stores the token's sval, which StreamTokenizer sets to null for non-word tokens.
      // For the line a,b, cards 1 and 2 get a and b, the third pass hits end of line and card3
      // gets null, and cards 4 to 6 keep their text.
      do{
        token=st.nextToken();
        jb[i++].setText(st.sval);
      }while(token==StreamTokenizer.TT_WORD && i<6);
      // Every remaining line is appended with a newline, so notes saved without a final newline
      // gain one on reload.
      while((line = din.readLine()) != null) {
        area.append(line);
        area.append("\n");
      }
      }finally{din.close();}
    }//end of if.
  }

  /**
   * Returns the first run of word characters, ending at a period or any other non-word character:
   * plot.txt gives plot, and my plot.txt gives my.
   */
  String stripExtension(String original){
    StreamTokenizer st=new StreamTokenizer(new StringReader(original));
    st.resetSyntax();
    st.wordChars('0','9');
    st.wordChars('a','z');
    st.wordChars('A','Z');
    st.wordChars('_','_');
    st.wordChars(128,255);
    st.whitespaceChars('.','.');
    try{
        st.nextToken();
        return st.sval;
    }catch(IOException ex){
        return original;
    }
  }

  /**
   * Runs the parent alone with its built-in word list; closing the window ends the program.
   */
  public static void main(String[] args){  //新たにGUIを準備.
    JFrame f = new JFrame("じぬぴープロットメーカーver1.00");
    f.getContentPane().add(new KeyBaseGUI());
    f.setSize(780,600);
    f.show();
    f.addWindowListener(new WindowAdapter(){
     public void windowClosing(WindowEvent e){
       System.exit(0);
     }
    });
  }
}
