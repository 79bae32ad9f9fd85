/*
 * Checks a text field for a default size between 1 and 1000 when the field loses focus. It
 * remembers the text the field had when focus arrived. On focus loss it sets the owner's
 * inputValid to true, then checks the new text unless the owner asks to skip the check. If the
 * text fails, the old text comes back, inputValid becomes false, and an error shows the bounds 1
 * and 1000.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * デフォルトサイズをチェックするFocusListener。<br>
 * @see JP.co.obnevio.caddies.jomt.jview.SystemPropertyPanel
 */
class DefaultSizeFocusListener implements FocusListener{
	/** 元の入力値 */
	private String previousText;
	final SystemPropertyPanel owner;

	DefaultSizeFocusListener(SystemPropertyPanel owner) {
		this.owner = owner;
	}

  /**
   * フォーカスを得た時に、値を保存する。<br>
   * 無効な値を入力した時に、前の入力値に戻すため。<br>
   */
	public void focusGained(FocusEvent e) {
		JTextField fld = (JTextField)e.getComponent();
		// One listener keeps one saved value, so it is meant for one field at a time.
		previousText = fld.getText();
	}

  /**
   * フォーカスを失った時に、変更後の値をしらべる。<br>
   */
	public void focusLost(FocusEvent e) {
		JTextField fld = (JTextField)e.getComponent();
		boolean skipValidation = owner.isValidationSkipped(e);
    // Reset on every focus loss, even when the check is skipped, so inputValid only reflects the
    // field that last lost focus.
    owner.inputValid = true;
		if(!skipValidation && !validate(fld.getText())) {
			fld.setText(previousText);
			owner.inputValid = false;
      ErrorReporter.showErrorMessage("app", "tell_default_size_error.message",
          new String[] {String.valueOf(1),
           String.valueOf(1000)});
		}
	}

	/**
	 * デフォルトサイズの数値をチェックする<br>
	 * @param s デフォルトサイズ
	 * @return trueは有効　falseは無効
	 */
	private boolean validate(String s){
		try{
			// Rejects any character that encodes to more than one byte in the platform default
			// charset, such as full-width digits, which Integer.parseInt would otherwise accept.
			if (s.length() != byteLength(s)) {
        return false;
      }
      // For example, "1000" passes; "0", "1001", "" and " 5" all fail.
      int size = Integer.parseInt(s);
      if (size < 1 || size > 1000) {
        return false;
      }
		}
    catch (NumberFormatException ex) {
			return false;
		}
		return true;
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
}
