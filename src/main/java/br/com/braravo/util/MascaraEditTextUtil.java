/*
 * Input masking for EditText fields. unmask strips the characters . - / ( and ). insert builds a
 * TextWatcher that reformats the typed text against a mask, in which '#' stands for a user
 * character and every other character is a literal.
 */
package br.com.braravo.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class MascaraEditTextUtil {
    public static String unmask(String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]","").replaceAll("[)]","");
    }

    public static TextWatcher insert(final String mask, final EditText ediTxt) {
        return new TextWatcher() {
            boolean isUpdating;
            String old = "";
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = unmask(s.toString());
                String mascara = "";

                // setText below fires onTextChanged again. On that pass, the flag makes the
                // watcher only record the new unmasked text in old and return, which prevents
                // endless recursion.
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }

                int i = 0;
                char[] chars = mask.toCharArray();
                // Literals are added only while the text grows. With mask ###.###, typing a fourth
                // digit gives "123.4". Deleting it leaves "123.", whose unmasked "123" is not
                // longer than old "1234", so the literal is dropped and the field shows "123".
                for (char m : chars) {
                    if(m != '#' && str.length()>old.length()){
                        mascara += m;
                    }else{
                        try{
                            mascara += str.charAt(i);
                        }catch(Exception e){
                            break;
                        }
                        i++;
                    }
                }
                isUpdating = true;
                ediTxt.setText(mascara);
                ediTxt.setSelection(mascara.length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) { }
        };
    }
}
