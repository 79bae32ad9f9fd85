/*
 * Checks that a text field holds a number of type double when it loses focus, and puts back the
 * earlier text if it does not. The flow matches the other focus listeners: focusGained saves the
 * text. focusLost sets the owner's inputValid to true and, unless the owner asks to skip the
 * check, validates the text. On failure it restores the text, clears inputValid and shows a
 * number-format error.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class DoubleFocusListener implements FocusListener {
  private String previousText;
  final SystemPropertyPanel owner;

  DoubleFocusListener(SystemPropertyPanel owner) {
    this.owner = owner;
  }

  private boolean validate(String s) {
    try {
      // Same multibyte check as the other listeners, so full-width digits are rejected before
      // parsing.
      if (s.length() != byteLength(s)) {
        return false;
      }
      // Double.valueOf trims surrounding whitespace and accepts forms such as "1e3" and
      // "Infinity", so those pass; only NaN is refused after a successful parse.
      Double d = Double.valueOf(s);
      return !d.isNaN();
    } catch (NumberFormatException ex) {
      return false;
    }
  }

  /**
   * チェックする文字列のバイト数を取得する。
   * @param s チェックする文字列
   * @return 引数で指定した文字列のバイト数
   */
  private int byteLength(String s) {
  	if (s == null) {
  		return -1;
  	}
  	try {
  		return s.getBytes().length;
  	} catch (Exception e) {
  		return -1;
  	}

  }

  public void focusGained(FocusEvent e) {
    JTextField fld = (JTextField)e.getComponent();
    previousText = fld.getText();
  }

  public void focusLost(FocusEvent e) {
    JTextField fld = (JTextField)e.getComponent();
    boolean skipValidation = owner.isValidationSkipped(e);
    // Set to true first so that skipping the check or passing it both leave the owner marked
    // valid.
    owner.inputValid = true;
    if (!skipValidation && !validate(fld.getText())) {
      fld.setText(previousText);
      owner.inputValid = false;
      ErrorReporter.showError("app", "tell_number_format_error.message");
    }
  }
}
