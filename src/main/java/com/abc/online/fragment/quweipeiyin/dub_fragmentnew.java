/*
 * Shows a two-column grid of dubbing source briefs fetched page by page from a web endpoint, with
 * two drop-down pickers, type and level, that filter it. On start it seeds each picker list with a
 * "全部" entry of id 0, requests the first unfiltered page and loads the picker options.
 * Pull-to-refresh asks for the next page: the unfiltered counter and list until a picker is used,
 * then the filtered counter and list with the current type and level. Each good page is appended
 * and the grid is rebuilt, scrolled back to the row the scroll listener saved; a failed page rolls
 * its counter back so the same page is asked for again.
 */
package com.abc.online.fragment.quweipeiyin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.QuWeiActivityNew;
import com.abc.online.adapter.QuWeiDubAdapter;
import com.abc.online.bean.DubSourceBriefs;
import com.abc.online.bean.DubTypes;
import com.abc.online.bean.DublevelName;
import com.abc.online.listener.RecyItemClickListener;
import com.abc.online.ui.MySpinner;
import com.abc.online.ui.MyStringCallback;
import com.abc.online.utils.GridSpacingItemDecoration;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.SetTabLayoutLine;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class dub_fragmentnew extends Fragment {
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private Context mContext;
    private AVLoadingIndicatorView loading;
    private QuWeiDubAdapter dubAdapter;
    private MaterialRefreshLayout refresh;
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    private QuWeiActivityNew quWeiActivityNew;
    private TextView tv_type, tv_leve;
    private SelectTypeAdapter typeadapter;
    private SelectLevelAdapter leveladapter;
    private ArrayList<DubTypes> dubtypesList = new ArrayList<>();
    private ArrayList<DublevelName> dublevelsList = new ArrayList<>();
    private MySpinner typespinner;
    private MySpinner levelspinner;
    private LinearLayoutManager linerlayoutMaager;
    /**
     * Ids of the current type and level filters; 0 matches the seeded "全部" entries and is sent
     * with every unfiltered request.
     */
    private int type = 0;
    private int leve = 0;
    /**
     * Adapter positions of the ticked rows in the two pickers; -1 means no row is ticked, which is
     * the state until the first pick.
     */
    private int selectedPosition = -1;
    private int selectedPositionleve = -1;
    /**
     * Index of the last unfiltered page requested. It is raised before each refresh request and
     * lowered again on failure, so it always names the last page that loaded.
     */
    private int page = 0;
    /**
     * Same as page but for the filtered list; each pick resets it to 0.
     */
    private int selectedPage = 0;
    /**
     * Every unfiltered brief loaded so far, in page order; each response appends to it and the
     * grid adapter is rebuilt over it.
     */
    private ArrayList<DubSourceBriefs> dubsourceListtemp = new ArrayList<>();
    /**
     * Pixel offset and adapter position of the first visible grid child, captured when the scroll
     * state changes and applied to each new layout manager so the user stays on the same row.
     */
    private int top;
    private int position;
    private DubTypes dubTypes = new DubTypes();
    private DublevelName dublevelName = new DublevelName();
    /**
     * Filtered briefs loaded so far. It stays null until a picker row is tapped, and each tap
     * replaces it with a new empty list.
     */
    private ArrayList<DubSourceBriefs> dubsourceListselectedtemp;
    private List<String> list;
    /**
     * Become true once a type or level is picked and are never set back to false here, so after
     * any pick every refresh takes the filtered path.
     */
    private boolean istype = false;
    private boolean isleve = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The fragment must be hosted by QuWeiActivityNew, or this cast throws. quWeiActivityNew is
        // used to dim and restore the screen around the pickers.
        quWeiActivityNew = (QuWeiActivityNew) mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The loading indicator shown below stays until the first
        // callback of any request hides it.
        View view = View.inflate(mContext, R.layout.fragment_dubbingnew, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        loading.show();
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_leve = (TextView) view.findViewById(R.id.tv_leve);
        //去掉icon图标颜色
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);
        //设置GridView边距
        gridSpacingItemDecoration = new GridSpacingItemDecoration(2, 30, false, 40);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "全部" entries are added before any request, so each is row 0 of its picker and the
        // fetched options append after it.
        dubTypes.setName("全部");
        dubTypes.setId(0);
        dublevelName.setlevelName("全部");
        dublevelName.setId(0);
        dublevelsList.add(dublevelName);
        dubtypesList.add(dubTypes);
        // The first list request is page 0 with type 0 and level 0; later pages come only from
        // pull-to-refresh.
        getDataFromNet(0, 0, page);
        getSelectFromNet();
        // Levels are fetched once, for type 0 only; picking a type later does not reload this
        // list.
        getdubLevelsFromNet(0);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Picks the paging path. Example: after a type is picked, istype is true, so a
                // refresh raises selectedPage from 0 to 1 and asks for page 1 with the current
                // type and leve.
                if (!istype && !isleve) {
                    dub_fragmentnew.this.page = dub_fragmentnew.this.page + 1;
                    getDataFromNet(0, 0, page);
                } else {
                    dub_fragmentnew.this.selectedPage = dub_fragmentnew.this.selectedPage + 1;
                    getDataSelectedFromNet(type, leve, selectedPage);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads from the layout manager the latest response attached; the saved top and
                // position are used only when the next page is rebuilt.
                View topView = gridLayoutManager.getChildAt(0);              //获取可视的第一个view
                if (topView != null) {
                    top = topView.getTop();                          //获取与该view的顶部的偏移量
                    position = gridLayoutManager.getPosition(topView);  //得到该View的数组位置
                }
            }

        });

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTypePopwindow(tv_type);
            }
        });
        typeadapter = new SelectTypeAdapter();
        // The listener does nothing, but it has to be non-null: onBindViewHolder installs the real
        // row click handler only when mClickListener is set.
        typeadapter.setOnRecyItemClickListener(new RecyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        tv_leve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLevelPopwindow(tv_leve);
            }
        });

        leveladapter = new SelectLevelAdapter();
        // Same reason as for typeadapter: a non-null listener turns on the row click handler in
        // onBindViewHolder.
        leveladapter.setOnRecyItemClickListener(new RecyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }


    /**
     * Builds a new popup on each tap but reuses leveladapter, so the ticked row and the loaded
     * levels carry over between openings.
     */
    private void ShowLevelPopwindow(View v) {
        levelspinner = new MySpinner(mContext);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        levelspinner.setAnimationStyle(R.style.style_pop_animation);
        levelspinner.showAsDropDown(v);
        // Dims the host activity while the popup is open; the dismiss listener below restores it
        // however the popup closes.
        SetTabLayoutLine.lightOff(quWeiActivityNew);
        linerlayoutMaager = new LinearLayoutManager(mContext);
        levelspinner.mRecyclerView.setLayoutManager(linerlayoutMaager);
        levelspinner.mRecyclerView.setAdapter(leveladapter);
        levelspinner.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SetTabLayoutLine.lightopen(quWeiActivityNew);
            }
        });
    }

    /**
     * Fetches one filtered page of six briefs with a three-second connect timeout and appends it
     * to dubsourceListselectedtemp, which the picker click handlers reset before calling here.
     */
    private void getDataSelectedFromNet(int type, int leve, int page) {
        OkHttpUtils
                .get()
                .url("http://mobile.dubbing.example/v1/dub/dubSourceBriefs")
                .addParams("dubSourceType", type + "")
                .addParams("dubSourceLevel", leve + "")
                .addParams("page", page + "")
                .addParams("pageSize", "6")
                .build()
                .connTimeOut(3000L)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.hide();
                        LogUtils.e("趣味配音列表++++++++++++++++" + e);
                        // 这一页没拿到：页码退回，下次刷新再请求它
                        dub_fragmentnew.this.selectedPage = dub_fragmentnew.this.selectedPage - 1;
                        // The grid is rebuilt over the filtered list even on failure, so the
                        // display switches from the unfiltered briefs to the filtered ones, which
                        // may be empty.
                        gridLayoutManager = new GridLayoutManager(mContext, 2);
                        gridLayoutManager.scrollToPositionWithOffset(position, top);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        dubAdapter = new QuWeiDubAdapter(mContext, dubsourceListselectedtemp);
                        recyclerView.setAdapter(dubAdapter);
                        refresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtils.e("趣味配音列表++++++++++++++++" + response);
                        loading.hide();
                        // Only this path makes the grid visible.
                        recyclerView.setVisibility(View.VISIBLE);
                        ArrayList<DubSourceBriefs> dubsourceList = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        // The body must be a top-level JSON array. Anything else makes
                        // getAsJsonArray throw, and is handled like a failed request.
                        JsonArray jsonArray;
                        try {
                            // The body must be a top-level JSON array; getAsJsonArray throws
                            // IllegalStateException for anything else, and the parser throws
                            // JsonParseException for text that is not JSON.
                            jsonArray = parser.parse(response).getAsJsonArray();
                        } catch (JsonParseException | IllegalStateException e) {
                            // 不是 JSON 数组的回答（如错误页）和请求失败一样处理
                            onError(null, e, id);
                            return;
                        }
                        Gson gson = new Gson();
                        for (JsonElement element : jsonArray) {
                            //使用GSON，直接转成Bean对象
                            DubSourceBriefs dubSourceBean = gson.fromJson(element, DubSourceBriefs.class);
                            dubsourceList.add(dubSourceBean);
                        }
                        // Appends instead of replacing, so the grid keeps every filtered page
                        // loaded since the last pick.
                        dubsourceListselectedtemp.addAll(dubsourceList);
                        // A new layout manager is attached on every page.
                        // scrollToPositionWithOffset is called before attaching, and the saved
                        // position takes effect on the next layout, so the user stays at the same
                        // row after the page is appended.
                        gridLayoutManager = new GridLayoutManager(mContext, 2);
                        gridLayoutManager.scrollToPositionWithOffset(position, top);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        dubAdapter = new QuWeiDubAdapter(mContext, dubsourceListselectedtemp);
                        recyclerView.setAdapter(dubAdapter);
                        refresh.finishRefresh();
                    }
                });

    }


    /**
     * Appends the fetched levels after the seeded "全部" entry. Nothing notifies leveladapter, so
     * the rows show up when a level popup next binds the adapter.
     */
    private void getdubLevelsFromNet(int dubSourceType) {
        OkHttpUtils
                .get()
                .url("http://mobile.dubbing.example/v1/dub/dubLevels")
                .addParams("type", dubSourceType + "")
                .build()
                .connTimeOut(3000L)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed level request only hides the spinner; the picker keeps just the
                        // "全部" entry.
                        loading.hide();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("趣味配音列表++++++++++++++++" + response);
                        loading.hide();
                        JsonParser parser = new JsonParser();
                        JsonArray jsonArray;
                        try {
                            jsonArray = parser.parse(response).getAsJsonArray();
                        } catch (JsonParseException | IllegalStateException e) {
                            // 不是 JSON 数组的回答（如错误页）和请求失败一样处理
                            onError(null, e, id);
                            return;
                        }
                        Gson gson = new Gson();
                        for (JsonElement element : jsonArray) {
                            //使用GSON，直接转成Bean对象
                            DublevelName dublevelsBean = gson.fromJson(element, DublevelName.class);
                            dublevelsList.add(dublevelsBean);
                        }
                    }
                });

    }

    /**
     * Same flow as getdubLevelsFromNet but for types, with no query parameters; the results append
     * to dubtypesList after "全部".
     */
    private void getSelectFromNet() {
        OkHttpUtils
                .get()
                .url("http://mobile.dubbing.example/v1/dub/dubTypes")
                .build()
                .connTimeOut(3000L)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.hide();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("配音系列++++++++++++" + response);
                        loading.hide();
                        JsonParser parser = new JsonParser();
                        JsonArray jsonArray;
                        try {
                            jsonArray = parser.parse(response).getAsJsonArray();
                        } catch (JsonParseException | IllegalStateException e) {
                            // 不是 JSON 数组的回答（如错误页）和请求失败一样处理
                            onError(null, e, id);
                            return;
                        }
                        Gson gson = new Gson();
                        for (JsonElement element : jsonArray) {
                            //使用GSON，直接转成Bean对象
                            DubTypes dubType = gson.fromJson(element, DubTypes.class);
                            dubtypesList.add(dubType);
                        }

                    }
                });

    }

    /**
     * Mirrors ShowLevelPopwindow for types, reusing typeadapter so the tick and loaded types carry
     * over.
     */
    private void ShowTypePopwindow(View v) {
        typespinner = new MySpinner(mContext);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        typespinner.setAnimationStyle(R.style.style_pop_animation);
        typespinner.showAsDropDown(v);
        SetTabLayoutLine.lightOff(quWeiActivityNew);
        linerlayoutMaager = new LinearLayoutManager(mContext);
        typespinner.mRecyclerView.setLayoutManager(linerlayoutMaager);
        typespinner.mRecyclerView.setAdapter(typeadapter);
        typespinner.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SetTabLayoutLine.lightopen(quWeiActivityNew);
            }
        });
    }

    /**
     * Fetches one unfiltered page of six briefs and appends it to dubsourceListtemp. Unlike the
     * filtered path, a failure leaves the grid as it is and does not make it visible.
     */
    private void getDataFromNet(int dubSourceType, int dubSourceLevel, int page) {
        OkHttpUtils
                .get()
                .url("http://mobile.dubbing.example/v1/dub/dubSourceBriefs")
                .addParams("dubSourceType", dubSourceType + "")
                .addParams("dubSourceLevel", dubSourceLevel + "")
                .addParams("page", page + "")
                .addParams("pageSize", "6")
                .build()
                .connTimeOut(3000L)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.hide();
                        LogUtils.e("趣味配音列表++++++++++++++++" + e);
                        // 这一页没拿到：页码退回，下次刷新再请求它
                        dub_fragmentnew.this.page = dub_fragmentnew.this.page - 1;
                        refresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtils.e("趣味配音列表++++++++++++++++" + response);
                        loading.hide();
                        ArrayList<DubSourceBriefs> dubsourceList = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        JsonArray jsonArray;
                        try {
                            jsonArray = parser.parse(response).getAsJsonArray();
                        } catch (JsonParseException | IllegalStateException e) {
                            // 不是 JSON 数组的回答（如错误页）和请求失败一样处理
                            onError(null, e, id);
                            return;
                        }
                        Gson gson = new Gson();
                        for (JsonElement element : jsonArray) {
                            //使用GSON，直接转成Bean对象
                            DubSourceBriefs dubSourceBean = gson.fromJson(element, DubSourceBriefs.class);
                            dubsourceList.add(dubSourceBean);
                        }
                        // The unfiltered list only grows; a pick does not clear it, but the grid
                        // stops showing it once the filtered path rebuilds the adapter.
                        dubsourceListtemp.addAll(dubsourceList);
                        gridLayoutManager = new GridLayoutManager(mContext, 2);
                        gridLayoutManager.scrollToPositionWithOffset(position, top);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        dubAdapter = new QuWeiDubAdapter(mContext, dubsourceListtemp);
                        recyclerView.setAdapter(dubAdapter);
                        refresh.finishRefresh();
                    }
                });

    }

    /**
     * Lists the levels in dublevelsList and ticks the row at selectedPositionleve. A tap starts a
     * new filtered list, combining the chosen level with the current type.
     */
    private class SelectLevelAdapter extends RecyclerView.Adapter<SelectLevelAdapter.MyViewHolder> {
        private RecyItemClickListener mClickListener;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select, parent, false), mClickListener);
        }

        public void setOnRecyItemClickListener(RecyItemClickListener listener) {
            mClickListener = listener;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Guards the lookup only when the list is empty, but getItemCount then returns 0, so
            // no row is bound; the seeded entry keeps the list non-empty.
            if (dublevelsList.size() > 0) {
                holder.tv.setText(dublevelsList.get(position).getlevelName());
            }
            if (mClickListener != null) {
                // Replaces the listener the holder set on itemView in its constructor, so this
                // handler, not MyViewHolder.onClick, runs when the row is tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isleve = true;
                        levelspinner.dismiss();
                        // The filter uses the level's id, not its row position; row 0 gives id 0
                        // for "全部".
                        leve = dublevelsList.get(position).getId();
                        // The list is replaced and the page reset before the request, so the first
                        // filtered page lands in an empty list instead of after the previous
                        // filter's results.
                        dubsourceListselectedtemp = new ArrayList<DubSourceBriefs>();
                        selectedPage = 0;
                        getDataSelectedFromNet(type, leve, selectedPage);
                        selectedPositionleve = position;
                        tv_leve.setText(dublevelsList.get(position).getlevelName());//设置选择的文字
                        // Rebinds every row so the tick moves from the old row to the new one.
                        notifyDataSetChanged();
                    }
                });

            }
            // Visibility is set in both branches because recycled holders may still show a tick
            // from another row.
            if (selectedPositionleve == position) {
                holder.iv_duigouleve.setVisibility(View.VISIBLE);
            } else {
                holder.iv_duigouleve.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return dublevelsList.size();
        }

        /**
         * Holds the row views and forwards clicks to the adapter's listener with the holder's
         * position, until onBindViewHolder replaces the itemView click handler.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv;
            RelativeLayout rl;
            ImageView iv_duigouleve;
            private RecyItemClickListener mListener;

            public MyViewHolder(View view, RecyItemClickListener listener) {
                super(view);
                mListener = listener;
                view.setOnClickListener(this);
                tv = (TextView) view.findViewById(R.id.tv_leve);
                rl = (RelativeLayout) view.findViewById(R.id.rl);
                iv_duigouleve = (ImageView) view.findViewById(R.id.iv_duigouleve);
            }

            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, getPosition());
            }
        }

    }

    /**
     * Lists the types in dubtypesList and ticks the row at selectedPosition. A tap starts a new
     * filtered list, combining the chosen type with the current level.
     */
    private class SelectTypeAdapter extends RecyclerView.Adapter<SelectTypeAdapter.MyViewHolder> {
        private RecyItemClickListener mClickListener;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_selecttype, parent, false), mClickListener);
        }

        public void setOnRecyItemClickListener(RecyItemClickListener listener) {
            mClickListener = listener;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // As in the level adapter, the seeded "全部" entry keeps this list non-empty.
            if (dubtypesList.size() > 0) {
                holder.tv.setText(dubtypesList.get(position).getName());
            }
            if (mClickListener != null) {
                // Overrides the holder's own itemView listener set in its constructor.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        istype = true;
                        typespinner.dismiss();
                        // The type's id is sent as dubSourceType; "全部" sends 0.
                        type = dubtypesList.get(position).getId();
                        // Reset before the request so the first page of the new type starts an
                        // empty list and the refresh counter restarts at 0.
                        dubsourceListselectedtemp = new ArrayList<DubSourceBriefs>();
                        selectedPage = 0;
                        // Passes the current leve, so an earlier level pick stays in force
                        // together with the new type.
                        getDataSelectedFromNet(type, leve, selectedPage);
                        selectedPosition = position;
                        tv_type.setText(dubtypesList.get(position).getName());//设置选择的文字
                        notifyDataSetChanged();
                    }
                });
            }

            // Set in both branches because recycled holders keep the visibility of the row they
            // last showed.
            if (selectedPosition == position) {
                holder.iv_duigou.setVisibility(View.VISIBLE);
            } else {
                holder.iv_duigou.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return dubtypesList.size();
        }

        /**
         * Same role as the level holder: it keeps the row views and forwards clicks to the
         * listener until onBindViewHolder replaces the handler.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv;
            RelativeLayout rl;
            ImageView iv_duigou;
            private RecyItemClickListener mListener;

            public MyViewHolder(View itemview, RecyItemClickListener listener) {
                super(itemview);
                mListener = listener;
                itemview.setOnClickListener(this);
                // The label is found by R.id.tv_leve inside item_selecttype as well, so both row
                // layouts use that id for their text.
                tv = (TextView) itemview.findViewById(R.id.tv_leve);
                rl = (RelativeLayout) itemview.findViewById(R.id.rl);
                iv_duigou = (ImageView) itemview.findViewById(R.id.iv_duigou);
            }

            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
