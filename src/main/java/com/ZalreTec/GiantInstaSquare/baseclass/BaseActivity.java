/*
 * Base activity whose helpers subclasses and their fragments call: it opens the gallery picker and
 * sub-activities, swaps fragments into R.id.content_main, toggles toolbar menu items, forwards
 * menu actions to the visible CropClass or NoCrop fragment, and checks connectivity. The menu item
 * fields are filled only in onCreateOptionsMenu, so the show and set helpers do nothing until the
 * menu has been created. The toolbar is injected by BaseActivity_ViewBinding and has to be bound
 * before setActionBarStyle runs. Fragments placed by replaceFragment are tagged with their class
 * name, which is how onOptionsItemSelected finds them again.
 */
package com.ZalreTec.GiantInstaSquare.baseclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.ui.CropClass;
import com.ZalreTec.GiantInstaSquare.ui.FacebookActivity;
import com.ZalreTec.GiantInstaSquare.ui.NoCrop;
import com.ZalreTec.GiantInstaSquare.ui.SubActivity;
import com.ZalreTec.GiantInstaSquare.ui.TwitterActivity;
import com.lorveno.multiple_media_picker.GalleryNew;

import java.lang.reflect.Field;

public class BaseActivity extends AppCompatActivity {
    /**
     * Assigned by BaseActivity_ViewBinding from R.id.toolbar and set back to null on unbind.
     */
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    /**
     * Each menu field is null until onCreateOptionsMenu looks it up, which is why every show and
     * set helper checks for null first.
     */
    protected MenuItem menuPlus;
    protected MenuItem menuMinus;
    protected MenuItem menuCount;
    protected MenuItem menuDone;
    protected MenuItem menuReset;
    protected MenuItem menuText;
    protected MenuItem menuGroup;
    protected MenuItem menuShare;
    protected MenuItem menuBackground;
    protected MenuItem menuDelete;
    protected static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Static, so one value is shared by every instance of this class and its subclasses.
     */
    public static int adViewHeight;
    /**
     * The result always arrives under REQUEST_CODE_CHOOSE (23). maxCount, the most pictures that
     * may be picked, is sent as the "max" extra.
     */
    public void openGallery(int maxCount, boolean gif, boolean max) {
        // GalleryNew is opened with "mode" fixed at 2; the picked media come back through
        // onActivityResult.
        Intent intent = new Intent(this, GalleryNew.class);
        intent.putExtra("mode", 2);
        intent.putExtra("max", maxCount);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE);
        // Called right after startActivityForResult so the slide animation applies to this
        // transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
    /**
     * ID is both the class name handed to Fragment.instantiate and the fragment's tag, so passing
     * CropClass.class.getName() lets onOptionsItemSelected find the fragment again by that same
     * name.
     */
    public void replaceFragment(String ID, String name, Bundle data) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(ID);
        // An earlier fragment under the same tag is removed first, so at most one copy stays
        // attached; this commit is asynchronous and is queued ahead of the replace below.
        if (frag != null) {
            getSupportFragmentManager().beginTransaction().remove(frag).commit();
        }

        Fragment f = Fragment.instantiate(this, ID, data);
        // With a non-null name the swap is pushed on the back stack under that name, so Back
        // restores the previous fragment; with null Back cannot undo it. commitAllowingStateLoss
        // lets the swap run even after the activity saved its state, at the cost of it being lost
        // if the activity is later restored.
        if (name != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main, f, ID).addToBackStack(name)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main, f, ID)
                    .commitAllowingStateLoss();
        }
    }
    /**
     * action becomes the intent action and data, when non-null, is copied in as extras; resultCode
     * is used as the request code, so it comes back as requestCode in onActivityResult.
     */
    public void launchSubActivityForResult(String action, Bundle data, int resultCode) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (data != null)
            intent.putExtras(data);

        startActivityForResult(intent, resultCode);
    }

    /**
     * Same intent as launchSubActivityForResult, but started without waiting for a result.
     */
    public void launchSubActivity(String action, Bundle data) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (data != null)
            intent.putExtras(data);

        startActivity(intent);
    }
    /**
     * FacebookActivity counterpart of launchSubActivityForResult, with the same action, extras and
     * request-code handling.
     */
    public void launchFaceActivityForResult(String action, Bundle data, int resultCode) {
        Intent intent = new Intent(this, FacebookActivity.class);
        intent.setAction(action);
        if (data != null)
            intent.putExtras(data);

        startActivityForResult(intent, resultCode);
    }

    public void launchFaceActivity(String action, Bundle data) {
        Intent intent = new Intent(this, FacebookActivity.class);
        intent.setAction(action);
        if (data != null)
            intent.putExtras(data);

        startActivity(intent);
    }
    /**
     * TwitterActivity is only started without waiting for a result.
     */
    public void launchTwitterActivity(String action, Bundle data) {
        Intent intent = new Intent(this, TwitterActivity.class);
        intent.setAction(action);
        if (data != null)
            intent.putExtras(data);

        startActivity(intent);
    }
    public void showMenuDelete(boolean showMenuDelete){
        if(menuDelete != null){
            menuDelete.setVisible(showMenuDelete);
        }
    }
    public void showMenuText(boolean showMenuText){
        if(menuText != null){
            menuText.setVisible(showMenuText);
        }
    }
    public void showMenuBackground(boolean showMenuBackground){
        if(menuBackground != null){
            menuBackground.setVisible(showMenuBackground);
        }
    }

    /**
     * Switches the text item's icon between R.mipmap.text1 when selected and R.mipmap.text
     * otherwise; onCreateOptionsMenu calls it with false so the menu starts unselected.
     */
    public void setTextItem(boolean select){
        if(menuText != null){
            if(select){
                menuText.setIcon(ContextCompat.getDrawable(this, R.mipmap.text1));
            }else{
                menuText.setIcon(ContextCompat.getDrawable(this, R.mipmap.text));
            }
        }
    }
    public void showMenuGroup(boolean showMenuGroup){
        if(menuGroup != null){
            menuGroup.setVisible(showMenuGroup);
        }
    }
    public void showMenuShare(boolean showMenuShare){
        if(menuShare != null){
            menuShare.setVisible(showMenuShare);
        }
    }

    public void showMenuReset(boolean showMenuReset){
        if(menuReset != null){
            menuReset.setVisible(showMenuReset);
        }
    }

    public void showMenuDone(boolean showMenuDone){
        if(menuDone != null){
            menuDone.setVisible(showMenuDone);
        }
    }

    /**
     * Shows the count with a " DP" suffix, e.g. 12 becomes "12 DP".
     */
    public void setCountText(int count){
        if(menuCount != null){
            menuCount.setTitle(count+" DP");
        }
    }
    public void showMenuPlus(boolean showMenuPlus){
        if(menuPlus != null){
            menuPlus.setVisible(showMenuPlus);
        }
    }

    public void showMenuMinus(boolean showMenuMinus){
        if(menuMinus != null){
            menuMinus.setVisible(showMenuMinus);
        }
    }

    public void showMenuCount(boolean showMenuCount){
        if(menuCount != null){
            menuCount.setVisible(showMenuCount);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflation has to come before the findItem calls; an id missing from R.menu.menu_main
        // leaves its field null, which the helpers tolerate.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menuGroup = menu.findItem(R.id.group);
        menuPlus = menu.findItem(R.id.action_plus);
        menuMinus = menu.findItem(R.id.action_minus);
        menuCount = menu.findItem(R.id.action_count);
        menuBackground = menu.findItem(R.id.action_background);

        menuDone = menu.findItem(R.id.action_done);
        menuReset = menu.findItem(R.id.action_reset);
        menuText = menu.findItem(R.id.action_text);
        menuShare = menu.findItem(R.id.action_share);
        setTextItem(false);
        // Returning true lets the menu be shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's Up button behaves like the Back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_done:
                // The lookup uses the class name as tag, matching how replaceFragment tags
                // fragments; the action runs only when that fragment exists and is visible,
                // otherwise the tap is still consumed.
                CropClass childFragment = (CropClass) getSupportFragmentManager().findFragmentByTag(CropClass.class.getName());
                if (childFragment != null && childFragment.isVisible()){
                    childFragment.onDoneClick();
                }
                break;
            // Reset is consumed here without doing anything.
            case R.id.action_reset:
                break;
            case R.id.action_text:
                NoCrop childFragmentNoCrop = (NoCrop) getSupportFragmentManager().findFragmentByTag(NoCrop.class.getName());
                if (childFragmentNoCrop != null && childFragmentNoCrop.isVisible()){
                    childFragmentNoCrop.onTextClick();
                }
                break;
            case R.id.action_share:
                // Share calls NoCrop's onDoneClick, the same finishing step that Done triggers for
                // CropClass.
                NoCrop childFragmentNoCrop2 = (NoCrop) getSupportFragmentManager().findFragmentByTag(NoCrop.class.getName());
                if (childFragmentNoCrop2 != null && childFragmentNoCrop2.isVisible()){
                    childFragmentNoCrop2.onDoneClick();
                }
                break;
            default:
                // Ids not handled here are left to the superclass.
                return super.onOptionsItemSelected(item);
        }
       // Every handled case reports the event as consumed.
       return true;
    }
    public boolean checkInternet() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Either network type may be absent on a device (e.g. no mobile radio)
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True when either mobile or Wi-Fi is connected; a network that is only connecting or is
        // suspended counts as offline.
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }
    // Reaches the toolbar's private title view to reset its typeface
    protected TextView setActionBarStyle(){
        TextView tv = null;
        try {
            // Reads the Toolbar's private mTitleTextView field; any failure, such as a missing
            // field, a null toolbar or no title view yet, is caught and logged.
            Field titleField = toolbar.getClass().getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);

            tv = (TextView) titleField.get(toolbar);
            tv.setTypeface(Typeface.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the lookup failed, so callers must check before using it.
        return tv;
    }
}
