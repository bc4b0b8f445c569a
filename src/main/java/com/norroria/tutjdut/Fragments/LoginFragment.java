/*
 * Runs the login screen, with four ways forward: email and password, a saved token, password
 * restore by phone, and a fresh phone registration. Both logins are sent through the hosting
 * LoginActivity's SpiceManager and end in LoginRequestListener. On success it stores the access
 * token, login and user id in Settings, then opens MainActivity with the drawer item and friends
 * tab taken from the intent that launched this screen. When the server says the app is too old, a
 * dialog that can't be cancelled sends the user to the store page instead. The restore path sends
 * the phone number in a retry-SMS request and opens the sixth register step only when the server
 * answers 1.
 */
package com.norroria.tutjdut.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.LoginActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.Register.StepOneActivity;
import com.norroria.tutjdut.Activities.Register.StepSixActivity;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Const;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.KeyboardHelper;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.LoginByTokenRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.LoginRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.RetrySendSmsRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CheckCodeResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.LoginResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class LoginFragment extends  Fragment
{
    private static final String TAG = LoginFragment.class.getSimpleName();

    Button ok_login_btn;

    Button vk_login_btn, email_login_btn;

    EditText login_field, password_field;

    Button forget_pwd;

    /**
     * login_waiter covers both email and token logins, and restore_waiter covers the restore
     * request. Touches outside don't close either one; only the listeners do.
     */
    ProgressDialog login_waiter, restore_waiter;

    Button  register_btn;

    private LoginRequest loginRequest;


    private LoginByTokenRequest loginByTokenRequest;

    RetrySendSmsRequest retrySendSmsRequest;

    RelativeLayout main_container;

    Button callBtn;

    private int drawer_item;

    /**
     * Set only by TestContentProvider, which registers it on the people URI.
     */
    PeopleObserver peopleObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.login_fragment,parent,false);

        // Must run first: every listener set below uses the fields it assigns.
        findWidgets(v);

        main_container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                KeyboardHelper.hideKeyboard(v,getActivity());
            }
        });

        register_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The registration flow starts as a phone login, with no form data left from an
                // earlier one. Step one reads this from the Register singleton.
                Register.getInstance().unsetData();
                Register.getInstance().setLogin_type("phone");
                Intent i = new Intent(getActivity(), StepOneActivity.class);

                startActivity(i);

                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


        login_waiter= new ProgressDialog(getActivity());

        login_waiter.setCanceledOnTouchOutside(false);

        restore_waiter = new ProgressDialog(getActivity());

        restore_waiter.setTitle("Восстановление пароля...");

        restore_waiter.setCanceledOnTouchOutside(false);

        login_waiter.setMessage(getResources().getString(R.string.login_waiter_text));

        email_login_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The waiter is shown before the request starts and is closed by
                // LoginRequestListener in both outcomes.
                login_waiter.show();

                KeyboardHelper.hideKeyboard(login_field, getActivity());

                // The typed login and password go out as typed, with "android" as the third
                // argument.
                loginRequest = new LoginRequest(
                        login_field.getText().toString(),
                        password_field.getText().toString(),
                        "android",
                        getActivity()
                        );


                // No cache key: the typed credentials are never merged with a pending token login
                // or answered from its cached result.
                ((LoginActivity) getActivity()).getSpiceManager().execute(loginRequest,
                        new LoginRequestListener());
            }
        });

        forget_pwd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                final View dialog_view = layoutInflater.inflate(R.layout.restore_pass_dialog_dlalog_view, null);

                final EditText phone = (EditText) dialog_view.findViewById(R.id.phone);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle("Восстановить пароль?");
                builder.setView(dialog_view);
                builder.setCancelable(false);

                builder.setPositiveButton("ОК", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // AlertDialog buttons close the dialog on any click, so with an empty
                        // phone field the dialog still closes and nothing is sent.
                        if(!phone.getText().toString().isEmpty())
                        {
                            dialog.cancel();
                            dialog.dismiss();

                            restore_waiter.show();
                            // The phone is stored in the Register singleton before the request
                            // goes out.
                            Register.getInstance().setPhone(phone.getText().toString());
                            // This request is sent with the same "tutjdut" cache key and 1000 ms
                            // expiry as the token login.
                            retrySendSmsRequest = new RetrySendSmsRequest(phone.getText().toString());
                            ((LoginActivity) getActivity()).getSpiceManager().execute(retrySendSmsRequest,
                                    "tutjdut", DurationInMillis.ONE_SECOND, new RetrySendSmsListener());
                        }
                    }
                });
                builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();

                alert.show();
            }
        });

        callBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(android.content.Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:+70000000000"));
                startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Registers PeopleObserver on the people URI, deletes every row under the people URI, then
     * inserts two rows. It then queries row 7 and sends a people update.
     */
    private void TestContentProvider()
    {
        peopleObserver = new PeopleObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(TutjdutContentProvider.PEOPLE_CONTENT_URI, true, peopleObserver);

        ContentValues cv = new ContentValues();
        final Uri PEOPLE_URI = Uri.parse("content://com.norroria.tutjdut.providers.cachedata/people");
        final Uri PEOPLE_ONE_URI = Uri.parse("content://com.norroria.tutjdut.providers.cachedata/people/7");

        //deleting
        getActivity().getContentResolver().delete(PEOPLE_URI, null, null);

        // inserting
        cv.put("db_id", 7);
        cv.put("email", "user@mail.example");
        cv.put("fullname", "user1");

        getActivity().getContentResolver().insert(PEOPLE_URI, cv);

        //inserting
        cv.put("db_id", 8);
        // cv still holds the email and fullname from the first insert, so row 8 differs from row 7
        // only in db_id.
        getActivity().getContentResolver().insert(PEOPLE_URI, cv);

        //selecting
        getActivity().getContentResolver().query(PEOPLE_ONE_URI, null,null, null, null);
        TutjdutContentProvider.notifyPeopleUpdate();

    }

    /**
     * The layout must contain every id looked up here; a missing one leaves its field null and the
     * listener setup in onCreateView throws.
     */
    public void findWidgets(View v)
    {
        vk_login_btn = (Button) v.findViewById(R.id.vk_login_btn);
        ok_login_btn = (Button) v.findViewById(R.id.ok_login_btn);
        register_btn = (Button) v.findViewById(R.id.register_btn);
        email_login_btn = (Button) v.findViewById(R.id.login_btn);
        login_field = (EditText) v.findViewById(R.id.login);
        password_field = (EditText) v.findViewById(R.id.password);
        main_container = (RelativeLayout) v.findViewById(R.id.main_container);
        forget_pwd = (Button) v.findViewById(R.id.forget_pwd_btn);
        callBtn = (Button) v.findViewById(R.id.call_btn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The default holds only when reading the extras throws, as when the launching intent has
        // no extras. If extras exist but lack "drawer_item", Bundle.getInt returns 0, which
        // replaces the default.
        drawer_item = Const.DEFAULT_DRAWER_ITEM;

        try
        {
            drawer_item = getActivity().getIntent().getExtras().getInt("drawer_item");
        }
        catch (Exception e)
        {

        }

        Log.e("DRAWER_ITEM_ID", String.valueOf(drawer_item));
    }

    @Override
    public void onResume()
    {
        // Each resume with a saved token starts a new token login, so coming back to this screen
        // logs in again without input.
        if (PreferenceHelper.getToken(getActivity()) != null)
        {
            login_waiter.show();

            LoginActivity context = ((LoginActivity) getActivity());

            loginByTokenRequest = new LoginByTokenRequest(PreferenceHelper.getToken(getActivity()), context);

            // Cache key "tutjdut" with a one-second expiry; a result cached under that key within
            // the second can answer the request.
            context.getSpiceManager().execute(loginByTokenRequest, "tutjdut", DurationInMillis.ONE_SECOND,
                    new LoginRequestListener());
        }

        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


    /**
     * Closes restore_waiter first in both outcomes. Any request failure shows the generic server
     * error dialog.
     */
    public final class RetrySendSmsListener implements RequestListener<CheckCodeResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            restore_waiter.hide();
            restore_waiter.dismiss();

            ErrorDialogsHelper.httpErrorDialog(getActivity(),R.string.server_request_error);
        }

        @Override
        public void onRequestSuccess(CheckCodeResponse response)
        {
            restore_waiter.hide();
            restore_waiter.dismiss();

            // The server answer decides the path: data equal to 1 opens the sixth register step;
            // any other value shows the phone-not-registered error.
            if (response.getData().equals(1)) {

                Intent i = new Intent(getActivity(), StepSixActivity.class);

                startActivity(i);

                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
             else
            {

                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.phone_not_registered);
            }
        }
    }

    /**
     * Shared by the email and token logins. Failure closes the waiter and shows a short error
     * toast, and does nothing at all once the fragment has lost its activity.
     */
    final public class LoginRequestListener implements RequestListener<LoginResponse>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            if (getActivity() != null)
            {
                login_waiter.hide();
                login_waiter.dismiss();
                Toast.makeText(getActivity(), R.string.enter_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(LoginResponse response)
        {
            // The update dialog offers one button only and can't be cancelled, so the user can't
            // reach MainActivity from this response.
            if(response.getNeed_update())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage(getActivity().getResources().getString(R.string.version_fail));
                builder.setCancelable(false);

                String update = getActivity().getString(R.string.update);
                builder.setPositiveButton(update, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        dialog.dismiss();

                        Intent market = new Intent(Intent.ACTION_VIEW);

                        market.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norroria.tutjdut"));

                        getActivity().startActivity(market);
                    }
                });

                AlertDialog alert = builder.create();

                alert.show();
            }
           else
            {
                if (getActivity() != null)
                {
                    login_waiter.hide();
                    login_waiter.dismiss();

                    // The token is stored before MainActivity starts.
                    Settings.getInstance(getActivity()).setAccess_token(response.getAccess_token());
                    // A token login leaves the login field empty; the phone that initUser stored
                    // then stays the current login.
                    if (login_field.length() > 0)
                    {
                        Settings.getInstance(getActivity()).setCurrentLogin(login_field.getText().toString());
                    }
                    Settings.getInstance(getActivity()).setUser_id(response.getUser_id());

                    Intent i = new Intent(getActivity(), MainActivity.class);

                    Log.e("DRAWER_ITEM", String.valueOf(drawer_item));

                    // drawer_item is the value onCreate read from the launching intent, or its
                    // fallback.
                    i.putExtra("drawer_item", drawer_item);

                    try
                    {
                        // No launching extras throws and the extra is skipped. Extras without
                        // "friends_tab" pass 0.
                        int friends_tab = getActivity().getIntent().getExtras().getInt("friends_tab");
                        i.putExtra("friends_tab",friends_tab);

                    }
                    catch(Exception e)
                    {}


                    startActivity(i);

                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        }
    }

    /**
     * Logs each change reported for the people URI it is registered on, and does nothing else.
     */
    class PeopleObserver extends ContentObserver
    {
        PeopleObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange)
        {
            Log.e("Observer", "working");
        }
    }
}
