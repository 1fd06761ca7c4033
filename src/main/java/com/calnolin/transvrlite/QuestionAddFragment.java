/*
 * Builds the inquiry form screen: it inflates a layout with title, content and email fields and a
 * category spinner, and wires up the send button. On click, the handler checks that title and
 * content are non-empty and validates the email with the inner Utils regex. It then copies the
 * inputs into a QuestionPostData and hands them to a PostCalnolin request as a form map. The
 * request's result runnable parses a JSON reply, reports success or failure with a toast, and
 * clears the fields on success. The send button is disabled when a request starts and re-enabled
 * when its result arrives.
 */
package com.calnolin.transvrlite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class QuestionAddFragment extends Fragment {
    /**
     * Kept as fields so the click handler and the result runnable can read and clear them after
     * onCreateView has returned.
     */
    EditText title_text;
    EditText content_text;
    EditText email_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.question_add, container, false);

        title_text = (EditText) rootView.findViewById(R.id.add_title);
        content_text = (EditText) rootView.findViewById(R.id.add_content);
        email_text = (EditText) rootView.findViewById(R.id.add_email);


        final Spinner staticSpinner = (Spinner) rootView.findViewById(R.id.add_category);


        // The listener ignores selections; the category is read from getSelectedItem() only when
        // send is pressed.
        staticSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                // An item was selected. You can retrieve the selected item using parent.getItemAtPosition(pos)
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Button의 이벤트 처리
        final Button button = (Button) rootView.findViewById(R.id.send_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the spinner has no items, getSelectedItem() returns null and toString()
                    // throws, which lands in the outer catch and shows the network-failure toast.
                    String s_category = staticSpinner.getSelectedItem().toString();
                    String s_title = title_text.getText().toString();
                    String s_content = content_text.getText().toString();
                    String s_email = email_text.getText().toString();

                    // Only title and content are checked for emptiness here; an empty email is
                    // rejected by the regex below because its local part needs at least one
                    // character.
                    if( s_title.equals("") || s_content.equals("") ) {
                        Toast.makeText(rootView.getContext(), "제목과 내용은 빈 칸없이 작성해 주세요", Toast.LENGTH_LONG).show();
                    } else {

                        Utils emailcheck = new Utils();
                        if(!emailcheck.isValidEmailAddress(s_email) ) {
                            Toast.makeText(rootView.getContext(), "이메일 형식이 올바르지 않습니다", Toast.LENGTH_LONG).show();
                        } else {
                            QuestionPostData data = new QuestionPostData(s_category, s_title, s_content, s_email);

                            // 입력된 내용을 Server로 전송하고 그에 따른 Return 값을 받아 처리한다.

                            HashMap PostData = new HashMap();

                            // The imei value comes from QuestionPostData's static field, so it is
                            // whatever setImei last stored, or the empty string if it was never
                            // called.
                            PostData.put("imei", data.getDataImei());
                            PostData.put("category", data.getDataCategory());
                            PostData.put("title", data.getDataTitle());
                            PostData.put("content", data.getDataContent());
                            PostData.put("email", data.getDataEmail());

                            final PostCalnolin pm = new PostCalnolin("POST", PostData);
                            // The result callback is registered before start() so it is in place
                            // whenever the request finishes.
                            pm.setOnResult(new Runnable() {
                                public void run() {
                                    // Re-enabled first so that a parse error further down still
                                    // leaves the form usable.
                                    button.setEnabled(true);
                                    try {
                                        String dataparsing = pm.GetResult();
                                        JSONObject main = new JSONObject(dataparsing);
                                        String id = main.getString("id");

                                        // A negative id means the server refused the inquiry; a
                                        // missing or non-numeric id throws and is reported through
                                        // the catch as a network failure.
                                        if( Integer.parseInt(id) < 0 ) {
                                            Toast.makeText(rootView.getContext(), "문의 등록에 실패하였습니다.", Toast.LENGTH_LONG).show();
                                        } else {
                                            String message = main.getString("message");
                                            Toast.makeText(rootView.getContext(), "문의가 등록되었습니다.", Toast.LENGTH_LONG).show();

                                            title_text.setText("");
                                            content_text.setText("");
                                            email_text.setText("");
                                        }

                                    } catch(Exception e) {
                                        Toast.makeText(rootView.getContext(), "문제가 발생하여 송신하는데 실패하였습니다. 네트워크 상태를 확인해 주세요.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            // Stays disabled until the result runnable runs, which blocks a second
                            // submit while this one is pending.
                            button.setEnabled(false);
                            pm.start();
                        }
                    }
                } catch(Exception e) {
                    Toast.makeText(rootView.getContext(), "문제가 발생하여 송신하는데 실패하였습니다. 네트워크 상태를 확인해 주세요.", Toast.LENGTH_LONG).show();
                }

            }
        });

        return rootView;
    }


    class Utils {
        public boolean isValidEmailAddress(String emailAddress) {
            String emailRegEx;
            Pattern pattern;
            // Regex for a valid email address
            emailRegEx = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$";
            // Compare the regex with the email address
            pattern = Pattern.compile(emailRegEx);
            Matcher matcher = pattern.matcher(emailAddress);
            if (!matcher.find()) {
                return false;
            }
            return true;
        }

    }

}
