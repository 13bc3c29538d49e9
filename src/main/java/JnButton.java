/*
 * Turns a button into an editable label: clicking it opens a small window whose text field starts
 * with the button's text. The nested JnPanel keeps the button that opened it. Its set button
 * copies the field back into that button's text and closes the window, while its close button only
 * closes the window. Only the no-argument constructor registers the click handler and the 40-point
 * font, so buttons built with the other constructors open no editor.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JnButton extends JButton implements ActionListener{
  JFrame f;
  //******元となったボタンのコードをクラス内クラスに格納
  JnPanel p;
  //******
  public JnButton(){
    this.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,40));
    this.addActionListener(this);
  }
  public JnButton(Icon icon){
    super(icon);
  }
  public JnButton(String text){
    super(text);
  }
  public JnButton(Action action){
    super(action);
  }
  public JnButton(String text,Icon icon){
    super(text,icon);
  }
  public void actionPerformed(ActionEvent e) {
    // Each click builds a new frame and panel and replaces f and p; each panel writes back its own
    // text and disposes its own frame.
    f = new JFrame("ワードの書き換え");
    //******JnPanelクラスのインスタンス化
    p = new JnPanel(this);
    //******
    f.getContentPane().add(p,BorderLayout.CENTER);
    f.setSize(300,135);
    f.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        // Disposes the frame that is closed.
        e.getWindow().dispose();
      }
    });
    f.show();
  }
  //******ボタンのコードをすべて内部クラスにまとめる
  public static class JnPanel extends JPanel implements ActionListener{
    JButton close,set;
    JLabel lbl;
    JTextField contents;
    private final JnButton owner; //******基のJButtonオブジェクトを受け取る
    /**
     * Uses a null layout, so each component appears at the pixel bounds given here. The field is
     * filled once, from the button's text at the moment the window opens.
     */
    public JnPanel(JnButton button){
  owner = button; //******基のJButtonオブジェクトと関連させる
  setLayout(null);
      lbl = new JLabel("ワード");
      lbl.setBounds(50,10,75,25);
      contents = new JTextField(button.getText());
      contents.setBounds(135,10,150,25);
      set = new JButton("セット");
      set.setBounds(50,50,75,25);
      close = new JButton("閉じる");
      close.setBounds(135,50,75,25);
      //********フォントの設定
      lbl.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,16));
      contents.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,16));
      set.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,12));
      close.setFont(new java.awt.Font("ＭＳ ゴシック",java.awt.Font.PLAIN,12));
  //*********
      set.addActionListener(this);
      close.addActionListener(this);
      add(lbl);
      add(contents);
      add(set);
      add(close);
      this.setSize(275,125);
  }
    public String getT(){  //現在の文字列をそのまま吐く。
      return contents.getText();  
      }
    /**
     * Both branches close the window that is this panel's ancestor, which is the frame built in
     * JnButton.actionPerformed; only set changes the owner's text first.
     */
    public void actionPerformed(ActionEvent e) {  //ボタンが押された時の処理
      if (e.getSource() == set){
        //********JnButtonオブジェクトのボタン表示を変える。
  owner.setText(getT());
  javax.swing.SwingUtilities.getWindowAncestor(this).dispose();
        //********
        }
      else if (e.getSource() ==close)
          javax.swing.SwingUtilities.getWindowAncestor(this).dispose();
      }
    }
}
