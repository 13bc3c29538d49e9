/*
 * Replaces the parent's built-in list of card meanings with words read from def.wrd in the working
 * directory. The constructor fills hs with each word, keyed by its read index as a string, and
 * stores the word count in num. The overridden rnd() and draw() then serve the parent's shuffle(),
 * so each card shows a random word followed by an N or R suffix. If the file can't be read, num
 * stays 0.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Hashtable;

import javax.swing.JFrame;

public class BaseGUI extends KeyBaseGUI {  //基底クラス.
  Hashtable hs = new Hashtable(); //単語を格納するハッシュ表.
  int num;
  File file;
  public BaseGUI() {  //def.wrdを読み込み.
    try {wordRead();} catch (IOException e){System.out.println("ファイル読み出しエラー");}
  }
  void wordRead() throws IOException  {  //def.wrdから単語を読み込む.
//この時点で親クラスのコンストラクタは実行済み.
    int i=0;
    int token;
    file = new File("def.wrd");
    FileReader fr = new FileReader(file);
    StreamTokenizer st = new StreamTokenizer(fr);
    st.resetSyntax();
    st.wordChars('0','9');
    st.wordChars('a','z');
    st.wordChars('A','Z');
    st.wordChars('_','_');
    st.wordChars(128,255);
    // ASCII letters, digits, underscore and non-ASCII characters build words.
    st.whitespaceChars(',',',');  //コンマのみ空白として区切る.
    while((token=st.nextToken())!=StreamTokenizer.TT_EOF){
      switch(token){
        case StreamTokenizer.TT_WORD:  //単語はハッシュ表に格納.
          // Keys run "0", "1" and so on in read order, so a def.wrd holding a,b,c gives
          // {"0":"a","1":"b","2":"c"} and num 3. Non-word tokens such as a space or newline fall
          // through the switch unused.
          hs.put(new Integer(i++).toString(),st.sval);
          break;
        }
    }
    fr.close();
    num=i;
  }
  protected int rnd(){  //ランダムにカード一枚を指し示す.
    // Yields 0 to num-1; with num 3, a random 0.7 gives 2, the key of the third word.
    return (int)(Math.random()*num);
  }
  protected String upOrDown(){  //ランダムに上位置か下位置を決める.
    return (int)(Math.random()*2)==0?"N":"R";
  }
  protected String draw(){  //ランタムにカードの意味を引く.
    return hs.get(Integer.toString(rnd()))+upOrDown();  
  }
  public static void main(String[] args){  //新たにGUIを準備.
    JFrame f = new JFrame("じぬぴープロットメーカーver1.20");
    f.getContentPane().add(new BaseGUI());
    f.setSize(780,600);
    f.show();
    f.addWindowListener(new WindowAdapter(){
     public void windowClosing(WindowEvent e){
       System.exit(0);
     }
    });
  }
}
