/*
 * Hosts two fragments in one frame container and two tabs, each opening a drop-down grid of
 * choices. Both popups are built the same way: a 3-column RecyclerView, a list request through
 * ApiClient whose callback receives this activity, and a half-transparent dim on the main layout
 * while the popup shows. AreaAdapter and TypeAdapter insert an extra first entry into the caller's
 * list, so grid positions run one ahead of the loaded items. The activity is passed to every
 * listener and callback it creates, and the stored area and type ids are overwritten with empty
 * strings whenever it pauses.
 */
package com.seltarel.ecard.ui.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.Area;
import com.seltarel.ecard.model.Type;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

public class GridChekActivity extends AppCompatActivity{

         FrameLayout frameContainer;
          LinearLayout mainLayout;
           /**
            * Index 0 holds allAreaFragment and index 1 holds partAreaFragment, in the order
            * initFragments adds them; switchFragment and currentFragmentIndex both use these
            * indices.
            */
           private List<Fragment> fragments;
           public TextView allAreaText, partAreaText;
           private AllAreaFragment allAreaFragment;
          private PartAreaFragment partAreaFragment;
    ImageView  allAreaImage, partAreaImage;
    LinearLayout horizLayout;

    /**
     * Reassigned to the new popup's grid each time a popup opens, before that popup's list request
     * starts.
     */
    RecyclerView popRecycler;
    ResultCallback resultCallback;
    ListCallback listCallback;
    /**
     * Replaced by each showAreaPopup or showTypePopup call, so it refers to the most recently
     * opened popup.
     */
    PopupWindow popupWindow;
    public ArrayList<Area> areas;
    public ArrayList<Type> types;
    public int selectedAreaIndex;
    public int selectedTypeIndex;
    private int currentFragmentIndex = 0; // 当前显示的Fragment索引
    int pageIndex = 0;

    /**
     * Does nothing when index already equals currentFragmentIndex; otherwise index must be 0 or 1,
     * the only positions in fragments.
     */
    void switchFragment(int index) {
        if (index != currentFragmentIndex) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.hide(fragments.get(currentFragmentIndex)); // 隐藏当前Fragment

            // The target is added first when not yet attached; the replace that follows then
            // leaves only the target in R.id.fram, so the previously current fragment is removed
            // rather than kept hidden.
            if (!fragments.get(index).isAdded()) {
                transaction.add(R.id.fram, fragments.get(index)); // 添加新的Fragment
            }

            transaction.replace(R.id.fram, fragments.get(index));
            transaction.show(fragments.get(index)); // 使新的Fragment处于可见状态
            // commitAllowingStateLoss lets the switch run even after the activity has saved its
            // state, where commit would throw an IllegalStateException; such a switch can be lost
            // on restore.
            transaction.commitAllowingStateLoss();

            currentFragmentIndex = index; // 更新当前Fragment索引
        }
    }
    /**
     * Turns the arrow 180 degrees about its own centre over 500 ms; setFillAfter keeps it at the
     * end angle, and since each call starts again from 0 it always ends pointing the same way.
     */
    void rotateArrow(ImageView arrowImage) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        arrowImage.startAnimation(rotateAnimation);
    }



    /**
     * Needs initViews to have run first, since both tab views come from it.
     */
    private void bindClickListeners() {
        allAreaText.setOnClickListener(new AreaTabClickListener(this));
        partAreaText.setOnClickListener(new TypeTabClickListener(this));
    }

    private void initFragments() {
        allAreaFragment = new AllAreaFragment();
        partAreaFragment = new PartAreaFragment();
        fragments = new ArrayList<>();
        fragments.add(allAreaFragment);
        fragments.add(partAreaFragment);
    }

    private void loadAreas() {
        // The request's outcome goes to AreaListCallback, which holds this activity; popRecycler
        // already has its layout manager when the request starts.
        ApiClient.getInstance().getAreaList(new AreaListCallback(this));
    }

    /**
     * Each call inflates a new popup view and replaces popRecycler and popupWindow, so these
     * fields always refer to the latest popup.
     */
    final void showAreaPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_popwindow_netcenter, null);
        popRecycler = popupView.findViewById(R.id.pop_recy);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        popRecycler.setLayoutManager(layoutManager);
        loadAreas();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background, here an empty BitmapDrawable, is what lets a PopupWindow close on
        // an outside touch or the back key on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // The content view must be focusable in touch mode to receive key events for the key
        // listener set below.
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setOnKeyListener(new PopupMenuKeyListener(this));
        popupWindow.setOnDismissListener(new PopupFadeDismissListener(this));
        // fillAfter holds mainLayout at half opacity after the animation ends, so the dim stays
        // while the popup is open.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setFillAfter(true);
        mainLayout.startAnimation(alphaAnimation);
        // showAsDropDown places the popup directly below horizLayout.
        popupWindow.showAsDropDown(horizLayout);
    }

    private void loadTypes() {
        ApiClient.getInstance().getTypeList(new TypeListCallback(this));
    }

    /**
     * Same steps as showAreaPopup but with the type request, and with ActivityMenuKeyListener and
     * PopupDismissListener in place of the area popup's listeners.
     */
    final void showTypePopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_popwindow_netcenter, null);
        popRecycler = popupView.findViewById(R.id.pop_recy);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        popRecycler.setLayoutManager(layoutManager);
        loadTypes();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setOnKeyListener(new ActivityMenuKeyListener(this));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setFillAfter(true);
        mainLayout.startAnimation(alphaAnimation);
        popupWindow.showAsDropDown(horizLayout);
    }


    /**
     * Must run after setContentView, since every view comes from the activity layout; only the
     * all-area tab starts in red.
     */
    private void initViews() {
        horizLayout = findViewById(R.id.horiz_linear);
        mainLayout = findViewById(R.id.main);
        partAreaImage = findViewById(R.id.part_area_image);
        allAreaImage = findViewById(R.id.all_area_image);
        allAreaText = findViewById(R.id.all_area);
        partAreaText = findViewById(R.id.part_area);
        allAreaText.setTextColor(Color.rgb(231,0,16));
        frameContainer = findViewById(R.id.fram);
    }



    /**
     * Grid adapter for the type popup; each cell shows typeName in textview_two of
     * item_popwindow_recy_two.
     */
    class TypeAdapter extends RecyclerView.Adapter {
        List<Type> types;
        final GridChekActivity activity = GridChekActivity.this;
        /**
         * Adds a "全部类型" entry with an empty id at the start of the caller's list, so that list
         * grows by one with each new adapter. An empty id selects all types; index 0 is the default.
         */
        public TypeAdapter(List items) {
            this.types = items;
            Type type = new Type();
            type.typeName="全部类型";
            type.id="";
            items.add(0, type);
        }

        @Override
        public int getItemCount() {
            // Counts the added all-types entry too, so n loaded types give n + 1 cells.
            return types.size();
        }

        class TypeViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            public TypeViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.textview_two);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TypeViewHolder viewHolder = (TypeViewHolder) holder;
            viewHolder.label.setText(types.get(position).typeName);
            // The listener gets the raw adapter position; position 0 is the "all" entry added by
            // the constructor.
            viewHolder.label.setOnClickListener(new TypeItemClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with parent and false applies the grid's layout params without attaching
            // the view, since RecyclerView attaches it itself.
            return new TypeViewHolder(LayoutInflater.from(GridChekActivity.this).inflate(R.layout.item_popwindow_recy_two, parent, false));
        }
    }


    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }



    public void setListCallback(ListCallback listCallback) {
        this.listCallback = listCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_chek);
        ToolbarUtils.setBackNavigation(this);

        // Fragments are created on every start; after a state restore the restored ones are removed
        // below, so the screen starts again on the area list as a fresh one does.
        initFragments();

        // initViews must run before bindClickListeners, which sets listeners on the tab views it
        // finds.
        initViews();
        bindClickListeners();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments the manager restored from saved state are removed in the same transaction that
        // adds the new pair, so the container never holds both sets.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            transaction.remove(restored);
        }
        transaction.add(R.id.fram, allAreaFragment);
        transaction.add(R.id.fram, partAreaFragment);
        // Shows allAreaFragment and hides partAreaFragment, matching currentFragmentIndex starting
        // at 0.
        transaction.show(allAreaFragment);
        transaction.hide(partAreaFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when another activity opens on top of this one.
        SpUtils.saveAreaId(this,"");
        SpUtils.saveTypeId(this,"");
    }

    /**
     * Grid adapter for the area popup; each cell shows areaName in textview of
     * item_popwindow_recy.
     */
    class AreaAdapter extends RecyclerView.Adapter {
        List<Area> areas;
        final GridChekActivity activity = GridChekActivity.this;

        /**
         * Like TypeAdapter, this adds a "全部地区" entry with an empty id at the start of the caller's
         * list; the list is not copied.
         */
        public AreaAdapter(List items) {
            this.areas = items;
            Area area=new Area();
            area.areaName="全部地区";
            area.id="";
            items.add(0, area);
        }

        @Override
        public int getItemCount() {
            // Includes the added all-areas entry, so n loaded areas give n + 1 cells.
            return areas.size();
        }

        class AreaViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            public AreaViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.textview);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AreaViewHolder viewHolder = (AreaViewHolder) holder;
            viewHolder.label.setText(areas.get(position).areaName);
            // Position is the raw adapter position, so 0 is the all-areas entry and loaded area k
            // sits at k + 1.
            viewHolder.label.setOnClickListener(new AreaItemClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new AreaViewHolder(LayoutInflater.from(GridChekActivity.this).inflate(R.layout.item_popwindow_recy, parent, false));
        }
    }


   /**
    * Generic single-method callback for a loaded list, kept in resultCallback through
    * setResultCallback.
    */
   public interface ResultCallback<T> {
        void onResultLoaded(ArrayList<T> areas);
    }
    /**
     * Same shape as ResultCallback, kept in listCallback through setListCallback.
     */
    public interface ListCallback<T> {
        void onListLoaded(ArrayList<T> areas);
    }



}
