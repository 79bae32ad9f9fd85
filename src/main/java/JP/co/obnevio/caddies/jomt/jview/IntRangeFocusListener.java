/*
 * Checks an integer text field against limits read from AppConfig, where the limit names are built
 * from a per-field key. When focus arrives, the listener saves the field's text. When focus
 * leaves, it checks the text unless the owner asks to skip the check. If the text fails, the old
 * text comes back, the owner's inputValid is set to false, and one of three error messages is
 * shown.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class IntRangeFocusListener implements FocusListener{
	private String previousText;
	private String key;
	final SystemPropertyPanel owner;
	
	IntRangeFocusListener(SystemPropertyPanel owner, String key){
		super();
		this.owner = owner;
		this.key = key;
	}
  private boolean validate(String s){
		try{
      // Rejects multibyte characters such as full-width digits before parsing.
      if (s.length() != byteLength(s))
        return false;
			int i = Integer.parseInt(s);
      // A limit of -1 means no bound on that side; for example, with min 1 and max 10, "0" fails
      // and "10" passes.
      int max = AppConfig.getInt(key + ".max");
      int min = AppConfig.getInt(key + ".min");
      if (!((max == -1 || i <= max) &&
            (min == -1 || i >= min)))
        return false;
		}
		catch(NumberFormatException ex){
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

	public void focusGained(FocusEvent e) {
		JTextField fld = (JTextField)e.getComponent();
		previousText = fld.getText();
	}

	public void focusLost(FocusEvent e) {
		JTextField fld = (JTextField)e.getComponent();
    boolean skipValidation = owner.isValidationSkipped(e);
    owner.inputValid = true;
		if(!skipValidation && !validate(fld.getText())) {
      String keypart = key + ".message";
      String keymin = key + ".min";
      String keymax = key + ".max";
      // Picks a message in a fixed order: a message configured for the key first, then the range
      // message when both limits are configured as strings, then the generic integer-format
      // message.
      String msgid = AppConfig.getString(keypart);
      if (msgid == null) {
        String min = AppConfig.getString(keymin);
        String max = AppConfig.getString(keymax);
        if (min != null && max != null) {
          fld.setText(previousText);
          owner.inputValid = false;
          // The limits are shown exactly as the configured strings, not as the parsed numbers.
          ErrorReporter.showErrorMessage("app", "tell_int_number_invalid_error.message",
              new String[]{min, max});
          return;
        }
      }
      if (msgid == null) {
        msgid = "tell_int_number_format_error.message";
      }
      // Every failure path restores the earlier text and marks the owner invalid before showing
      // its message.
      fld.setText(previousText);
      owner.inputValid = false;
      ErrorReporter.showError("app", msgid);
		}

		
	}

}
