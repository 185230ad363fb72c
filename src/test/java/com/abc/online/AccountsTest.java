/*
 * Robolectric tests that drive the account screens through their views against a server whose
 * store holds students and issued SMS codes. setUp gets the server from AppTestSupport and clears
 * the static login session in Constant. The helpers type into fields, click and settle, read the
 * latest toast, and look up codes and students by phone. Each test checks both the screen outcome
 * and the stored state: who is saved, the hashed password, and that login, register and password
 * reset requests carry an empty URL query.
 */
package com.abc.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.online.activity.ABCClause;
import com.abc.online.activity.CheckTelActivity;
import com.abc.online.activity.FenLiuActivity;
import com.abc.online.activity.FenLiuAgeActivity;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.activity.Register2Activity;
import com.abc.online.activity.RegisterActivity;
import com.abc.online.activity.mine.AboutUsActivity;
import com.abc.online.activity.mine.ModifyNameActivity;
import com.abc.online.activity.mine.ModifyPWDActivity;
import com.abc.online.activity.mine.SettingActivity;
import com.abc.online.utils.Constant;
import com.abc.online.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.server.ReplacementServer;
import replacement.server.Req;
import replacement.server.Store;

import static com.abc.online.AppTestSupport.advance;
import static com.abc.online.AppTestSupport.next;
import static com.abc.online.AppTestSupport.settle;
import static com.abc.online.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// 账号：登录、注册（两种）、学习目标、找回密码、昵称、设置、关于
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private ReplacementServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // These statics outlive a single test, so clearing them keeps one test's login from
        // leaking into the next; tests that need a session set it themselves.
        Constant.isLogin = false;
        Constant.studentId = -1;
        Constant.nickname = null;
    }

    /**
     * setText still notifies the field's TextWatchers. Unlike click, typing does not call settle.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Every click ends with settle from AppTestSupport, so the assertions that follow see the
        // state settle leaves.
        a.findViewById(id).performClick();
        settle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 用户收到的短信验证码。 */
    private String sms(String phone, String type) {
        // Codes are keyed by phone, then #, then type; these tests use type 1 for registration and
        // 2 for password reset. The lookup returns null when no code was issued for that pair.
        // Reads hold the store's lock so they do not overlap with other locked access to it.
        synchronized (server.store()) {
            return server.store().smsCodes.get(phone + "#" + type);
        }
    }

    private Store.Student student(String phone) {
        synchronized (server.store()) {
            return server.store().byPhone(phone);
        }
    }

    /**
     * Returns the resource id that the left compound drawable was built from, or 0 when there is
     * none, so icon swaps can be compared by id.
     */
    private static int leftIcon(EditText et) {
        Drawable left = et.getCompoundDrawables()[0];
        return left == null ? 0 : shadowOf(left).getCreatedFromResId();
    }

    /**
     * Opens a new LoginActivity, fills in phone and password, and taps login; callers then assert
     * on the session and the screens.
     */
    private LoginActivity login(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_tel_login, phone);
        type(login, R.id.et_pwd_login, pwd);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void loginOpensMainWithTheSession() {
        // The store is expected to hold student 1 with this phone and password abc123.
        LoginActivity login = login("13800000001", "abc123");
        assertTrue(Constant.isLogin);
        assertEquals(1, Constant.studentId);
        assertEquals(student("13800000001").nickname, Constant.nickname);
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof MainActivity);
        // 手机号和密码在请求体里，不在地址上
        assertEquals("", server.query("/abc-api/student/login"));
    }

    @Test
    public void loginRefusesAWrongPasswordAndNeedsTheNetwork() {
        // One extra character makes the password wrong; the screen must stay open with no session
        // set.
        LoginActivity login = login("13800000001", "abc1234");
        assertEquals("密码错误，请重新输入", toast());
        assertFalse(Constant.isLogin);
        assertFalse(login.isFinishing());

        // 回来的不是 JSON（网关的错误页）：提示失败，停在登录页
        server.route("/abc-api/student/login", r -> Req.text(200, "text/html; charset=utf-8", "<html>502 Bad Gateway</html>"));
        click(login, R.id.btn_login);
        assertEquals("获取用户信息失败，请重新登录", toast());
        assertFalse(login.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app must stop before sending anything, which the
        // unchanged hit count proves.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = server.hits("/abc-api/student/login");
        click(login, R.id.btn_login);
        assertEquals("暂无网络链接", toast());
        assertEquals(before, server.hits("/abc-api/student/login"));
    }

    @Test
    public void loginFieldsSwapIconsOnFocusAndLinkToRegisterAndReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText tel = login.findViewById(R.id.et_tel_login);
        EditText pwd = login.findViewById(R.id.et_pwd_login);
        // Focusing a field switches its left icon to the focused image and gives the other field
        // its unfocused image back.
        tel.requestFocus();
        assertEquals(R.drawable.anxiataishoujihao, leftIcon(tel));
        pwd.requestFocus();
        assertEquals(R.drawable.shoujihao, leftIcon(tel));
        assertEquals(R.drawable.anxiataimima, leftIcon(pwd));
        tel.requestFocus();
        assertEquals(R.drawable.mimaold, leftIcon(pwd));

        click(login, R.id.tv_register);
        assertTrue(next(login) instanceof RegisterActivity);
        // The second link is tried from a new LoginActivity, so each link's target is read from
        // its own screen.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_reset);
        assertTrue(next(login) instanceof ModifyPWDActivity);
    }

    /**
     * Fills the registration form in the order a user would: nickname and phone, then a code
     * request so the server issues a code. That code is copied from the store, and the password is
     * set to pass1234. The code must be requested before it is read, or sms returns null.
     */
    private void fillRegister(Activity reg, String nick, String phone) {
        type(reg, R.id.et_input_nickname, nick);
        type(reg, R.id.et_input_tel, phone);
        click(reg, R.id.tv_get_yanzhengma);
        type(reg, R.id.et_input_yanzhengma, sms(phone, "1"));
        type(reg, R.id.et_input_pwd, "pass1234");
    }

    @Test
    public void registerStoresTheStudentAndLogsIn() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegister(reg, "Lucy", "13900000009");
        TextView getCode = reg.findViewById(R.id.tv_get_yanzhengma);
        // One second after the code request, the button reads 58, which shows the countdown
        // running in the button text.
        advance(1000);
        assertEquals("58", getCode.getText().toString());
        click(reg, R.id.btn_register);

        Store.Student s = student("13900000009");
        assertEquals("Lucy", s.nickname);
        // The stored password must equal encryptTo32 of the password typed in.
        assertEquals(MD5Utils.encryptTo32("pass1234"), s.password);
        assertTrue(Constant.isLogin);
        assertEquals(s.studentId, Constant.studentId);
        assertTrue(reg.isFinishing());
        assertTrue(next(reg) instanceof MainActivity);
        assertEquals("", server.query("/abc-api/student/register"));
        assertEquals("", server.query("/abc-api/student/login"));
    }

    @Test
    public void registerRefusesATakenPhoneAndAWrongCodeAndShowsTheAgreement() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegister(reg, "Lucy", "13900000009");
        // Picks a six-digit code that surely differs from the issued one: 000000, unless that was
        // the issued code, in which case 111111.
        type(reg, R.id.et_input_yanzhengma, "000000".equals(sms("13900000009", "1")) ? "111111" : "000000");
        click(reg, R.id.btn_register);
        assertEquals("请输入正确的验证码！", toast());
        assertNull(student("13900000009"));

        // 验证码只对收到它的手机号有效：别人的号码（码发到了那个手机上）注册不了
        RegisterActivity other = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The other screen gets a code sent to 13900000012. The first screen then sends its own
        // phone's code with 13900000012 as the phone, and the server must refuse that pairing.
        type(other, R.id.et_input_tel, "13900000012");
        click(other, R.id.tv_get_yanzhengma);
        type(reg, R.id.et_input_yanzhengma, sms("13900000009", "1"));
        type(reg, R.id.et_input_tel, "13900000012");
        click(reg, R.id.btn_register);
        assertEquals("验证码错误", toast());
        assertNull(student("13900000012"));

        // 13800000002 is already stored with password 123456; registering it again must fail and
        // leave that password unchanged.
        type(reg, R.id.et_input_tel, "13800000002");
        click(reg, R.id.tv_get_yanzhengma);
        type(reg, R.id.et_input_yanzhengma, sms("13800000002", "1"));
        click(reg, R.id.btn_register);
        assertEquals("该手机号已注册", toast());
        assertEquals(MD5Utils.encryptTo32("123456"), student("13800000002").password);
        assertFalse(Constant.isLogin);

        click(reg, R.id.tv_abc_clause);
        ABCClause clause = next(reg);
        assertTrue(texts(clause.getWindow().getDecorView()).contains(clause.getString(R.string.abc_clause)));
    }

    /** 按钮的字色和底图中心颜色的对比度（WCAG 的算法）。 */
    private static double contrast(TextView button) throws java.io.IOException {
        int res = shadowOf(button.getBackground()).getCreatedFromResId();
        // The PNG is decoded with javax.imageio from the JVM that runs Robolectric.
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(button.getResources().openRawResource(res));
        double a = luminance(png.getRGB(png.getWidth() / 2, png.getHeight() / 2));
        double b = luminance(button.getCurrentTextColor());
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    /**
     * Relative luminance of a packed RGB int. Red, green and blue are read by shifting 16, 8 and 0
     * bits; each channel is linearized, then weighted 0.2126, 0.7152 and 0.0722. The alpha byte is
     * ignored.
     */
    private static double luminance(int rgb) {
        double[] c = new double[3];
        for (int i = 0; i < 3; i++) {
            double v = ((rgb >> (16 - 8 * i)) & 0xff) / 255.0;
            // A channel of 0.5 gives ((0.5 + 0.055) / 1.055) ^ 2.4, about 0.214; values up to
            // 0.03928 are just divided by 12.92.
            c[i] = v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    @Test
    public void register2AdultAnswersTheGoalSurveyAndOpensMain() throws Exception {
        Register2Activity reg = Robolectric.buildActivity(Register2Activity.class).setup().get();
        TextView button = reg.findViewById(R.id.btn_register);
        fillRegister(reg, "Mike", "13900000010");
        // 填好了：红底白字，看得清（对比度至少 3:1），和没填好时的底色不同
        assertEquals(R.drawable.btn_bg_redl, shadowOf(button.getBackground()).getCreatedFromResId());
        assertTrue(contrast(button) >= 3);
        // Clearing the password sets the background back to btn_bg_nomal, so the button follows
        // the form state in both directions.
        type(reg, R.id.et_input_pwd, "");
        assertEquals(R.drawable.btn_bg_nomal, shadowOf(button.getBackground()).getCreatedFromResId());
        type(reg, R.id.et_input_pwd, "pass1234");
        click(reg, R.id.btn_register);
        assertTrue(Constant.isLogin);
        FenLiuActivity fenliu = next(reg);
        // Registering without picking an age shows the adult goal survey and hides the teenager
        // one.
        assertEquals(View.VISIBLE, fenliu.findViewById(R.id.fy_adult).getVisibility());
        assertEquals(View.GONE, fenliu.findViewById(R.id.fy_teenagers).getVisibility());
        click(fenliu, R.id.c_jineng);
        click(fenliu, R.id.c_weilai);
        click(fenliu, R.id.btn_register);

        Store.Student s = student("13900000010");
        assertEquals("1", s.studentType);
        // Adult students are stored with type 1, and the remark must match this exact string for
        // the two goals picked, including its leading comma.
        assertEquals(",炫技能未来出国留学", s.remark);
        assertTrue(next(fenliu) instanceof MainActivity);
        assertEquals("", server.query("/abc-api/student/register"));
        assertEquals("", server.query("/abc-api/student/login"));
    }

    @Test
    public void register2TeenagerPicksAnAgeThenGoals() {
        Register2Activity reg = Robolectric.buildActivity(Register2Activity.class).setup().get();
        click(reg, R.id.rl_nianling);
        // Item 1 of the age dialog is shown back as 青少年 in tv_age.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("青少年", ((TextView) reg.findViewById(R.id.tv_age)).getText().toString());
        fillRegister(reg, "Anna", "13900000011");
        click(reg, R.id.btn_register);

        FenLiuAgeActivity age = next(reg);
        // Confirming with no age picked is refused with a toast; after iv_qi is picked, confirming
        // opens the goal survey.
        click(age, R.id.btn_sure);
        assertEquals("请选择年龄", toast());
        click(age, R.id.iv_qi);
        click(age, R.id.btn_sure);
        FenLiuActivity fenliu = next(age);
        assertEquals(View.GONE, fenliu.findViewById(R.id.fy_adult).getVisibility());
        click(fenliu, R.id.q_jiaqiang);
        assertTrue(fenliu.findViewById(R.id.q_jiaqiang).isSelected());
        click(fenliu, R.id.btn_register);
        Store.Student s = student("13900000011");
        assertEquals("2", s.studentType);
        // Teenager students are stored with type 2 and a remark made of the picked age range and
        // the goal.
        assertEquals("7-10岁,加强口语能力", s.remark);

        // 发码被拒（回答里没有 content）：停在注册页
        server.route("/abc-api/student/getSmsCode", r -> Req.fail(1002, "发送过于频繁，请稍后再试"));
        Register2Activity again = Robolectric.buildActivity(Register2Activity.class).setup().get();
        type(again, R.id.et_input_tel, "13900000013");
        click(again, R.id.tv_get_yanzhengma);
        assertFalse(again.isFinishing());
    }

    @Test
    public void resetPasswordMakesOnlyTheNewPasswordWork() {
        CheckTelActivity check = Robolectric.buildActivity(CheckTelActivity.class).setup().get();
        // The next button opens the reset screen, even with nothing typed.
        click(check, R.id.btn_next);
        ModifyPWDActivity reset = next(check);
        type(reset, R.id.et_input_tel, "13800000002");
        click(reset, R.id.tv_get_yanzhengma);
        type(reset, R.id.et_input_yanzhengma, sms("13800000002", "2"));
        type(reset, R.id.et_input_pwd, "newpass");
        click(reset, R.id.btn_ensure);
        assertEquals("修改成功", toast());
        assertTrue(reset.isFinishing());
        assertEquals("", server.query("/abc-api/student/forgetPassword"));

        // After the reset, the old password 123456 no longer logs in, while the new one logs in as
        // student 2.
        login("13800000002", "123456");
        assertFalse(Constant.isLogin);
        login("13800000002", "newpass");
        assertEquals(2, Constant.studentId);
    }

    @Test
    public void resetPasswordRefusesAnUnregisteredPhoneAndAWrongCode() {
        ModifyPWDActivity reset = Robolectric.buildActivity(ModifyPWDActivity.class).setup().get();
        type(reset, R.id.et_input_tel, "13900000099");
        click(reset, R.id.tv_get_yanzhengma);
        assertEquals("该手机号未注册...", toast());
        // An unregistered phone gets no code stored at all, not just the toast.
        assertNull(sms("13900000099", "2"));

        type(reset, R.id.et_input_tel, "13800000003");
        click(reset, R.id.tv_get_yanzhengma);
        type(reset, R.id.et_input_yanzhengma, "000000".equals(sms("13800000003", "2")) ? "111111" : "000000");
        type(reset, R.id.et_input_pwd, "newpass");
        click(reset, R.id.btn_ensure);
        assertEquals("验证码错误", toast());
        // A wrong code must leave the stored password as the hash of qwerty.
        assertEquals(MD5Utils.encryptTo32("qwerty"), student("13800000003").password);

        // 验证码只对收到它的手机号有效：拿自己号码的码改不了别人的密码
        ModifyPWDActivity owner = Robolectric.buildActivity(ModifyPWDActivity.class).setup().get();
        // owner only requests a code for 13800000001. mine then sends 13800000002's code with
        // 13800000001 as the phone, which must fail and keep that student's password abc123.
        type(owner, R.id.et_input_tel, "13800000001");
        click(owner, R.id.tv_get_yanzhengma);
        ModifyPWDActivity mine = Robolectric.buildActivity(ModifyPWDActivity.class).setup().get();
        type(mine, R.id.et_input_tel, "13800000002");
        click(mine, R.id.tv_get_yanzhengma);
        type(mine, R.id.et_input_yanzhengma, sms("13800000002", "2"));
        type(mine, R.id.et_input_tel, "13800000001");
        type(mine, R.id.et_input_pwd, "newpass");
        click(mine, R.id.btn_ensure);
        assertEquals("修改失败，请检查网络环境", toast());
        assertEquals(MD5Utils.encryptTo32("abc123"), student("13800000001").password);
    }

    @Test
    public void nicknameChangesOnTheServerAndInTheSession() {
        // The session is set by hand, so the screen works without a login step.
        Constant.isLogin = true;
        Constant.studentId = 1;
        Constant.nickname = "Old";
        ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class).setup().get();
        // An empty nickname is refused with a toast.
        click(name, R.id.btn_ensure);
        assertEquals("昵称不可为空！", toast());

        type(name, R.id.et_input_nickname, "Tommy");
        click(name, R.id.btn_ensure);
        assertEquals("修改昵称成功", toast());
        assertEquals("Tommy", Constant.nickname);
        // The new nickname must reach both the session and the stored student.
        assertEquals("Tommy", student("13800000001").nickname);
        assertTrue(name.isFinishing());
    }

    @Test
    public void settingsOpenResetAndAboutAndLogOutClosesTheScreens() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.rl_modifyPwd);
        assertTrue(next(setting) instanceof ModifyPWDActivity);
        click(setting, R.id.rl_aboutUs);
        AboutUsActivity about = next(setting);
        assertTrue(texts(about.getWindow().getDecorView()).contains("当前版本 v1.0"));

        click(setting, R.id.btn_logout);
        // Item 0 of the logout dialog confirms; the settings screen and the about screen opened
        // from it must both be finishing afterward.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(setting.isFinishing());
        assertTrue(about.isFinishing());
    }
}
