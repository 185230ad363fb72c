/*
 * Shows a two-column, pull-to-refresh grid of dub source briefs loaded page by page from the
 * server, filtered by a type and a level picked from two popup lists. onActivityCreated seeds both
 * choice lists with an id-0 entry, starts the first page, type and level requests, and wires the
 * refresh, scroll and popup listeners. The fields type, leve and page hold the current filter and
 * page; dubsourceListtemp collects the briefs loaded for that filter, and picking a filter
 * replaces it and resets page before getDataFromNetSelect runs. Each response callback hides the
 * loading indicator and parses a top-level JSON array with Gson. The istype and isleve flags keep
 * the two popups from being open together.
 */
package com.abc.online.fragment.quweipeiyin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.activity.QuWeiActivityNew;
import com.abc.online.adapter.QuWeiDubAdapter;
import com.abc.online.bean.DubSourceBriefs;
import com.abc.online.bean.DubTypes;
import com.abc.online.bean.DublevelName;
import com.abc.online.listener.RecyItemClickListener;
import com.abc.online.ui.MyStringCallback;
import com.abc.online.ui.SpinnerPopupWindow;
import com.abc.online.utils.GridSpacingItemDecoration;
import com.abc.online.utils.LogUtils;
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

public class dub_fragment extends Fragment {

    private Context mContext;
    /**
     * Choices for the type popup: index 0 is the id-0 entry added in onActivityCreated, and
     * getSelectFromNet appends server entries after it, so popup row positions are list indices.
     */
    private ArrayList<DubTypes> dubtypesList = new ArrayList<>();
    /**
     * Choices for the level popup, built the same way as dubtypesList: the id-0 entry first, then
     * whatever getdubLevelsFromNet appends.
     */
    private ArrayList<DublevelName> dublevelsList = new ArrayList<>();

    private QuWeiDubAdapter dubAdapter;
    private QuWeiActivityNew quWeiActivityNew;
    private RecyclerView recyclerView;
    private List<String> list;
    /**
     * Pixel offset of the first visible grid child, saved on scroll state changes and passed to
     * scrollToPositionWithOffset after each load so the grid keeps its place when its layout
     * manager is replaced.
     */
    private int top;
    /**
     * Adapter position of that first visible child, saved and reused together with top.
     */
    private int position;
    private GridLayoutManager gridLayoutManager;
    private MaterialRefreshLayout refresh;
    /**
     * Current type and level ids, sent as dubSourceType and dubSourceLevel on every page request;
     * both stay 0 until a row is picked.
     */
    private int type = 0;
    private int leve = 0;
    private TextView tv_type;
    private SpinnerPopupWindow spwType;
    private SpinnerPopupWindow spwLevels;
    private SpinnerAdapterleve spinnerAdapterleve;
    /**
     * Row index picked in each popup, or -1 for none, so no check mark shows until the first pick.
     */
    private int selectedPosition = -1;
    private int selectedPositionleve = -1;
    private TextView tv_leve;
    private int page = 0;
    /**
     * Holds every brief loaded for the current filter; getDataFromNet shows this whole list, so
     * each refresh adds rows below earlier pages.
     */
    private ArrayList<DubSourceBriefs> dubsourceListtemp = new ArrayList<>();
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    private DubTypes dubTypes = new DubTypes();
    private DublevelName dublevelName = new DublevelName();
    private FrameLayout frameLayout;
    private SpinnerAdapter spinnerAdapter;
    /**
     * True while the matching popup is open and cleared only when a row in it is picked; each
     * filter label's click checks the other flag and shows a toast instead of opening a second
     * popup.
     */
    private boolean istype = false;
    private boolean isleve = false;
    private AVLoadingIndicatorView loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The cast requires the host activity to be a QuWeiActivityNew; any other host throws
        // ClassCastException here.
        quWeiActivityNew = (QuWeiActivityNew) mContext;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_dubbing, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_recite);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_leve = (TextView) view.findViewById(R.id.tv_leve);
        frameLayout = (FrameLayout) view.findViewById(R.id.fy);
        loading = (com.wang.avi.AVLoadingIndicatorView) view.findViewById(R.id.loading);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        // The indicator stays up until the first startup request answers, since every callback
        // hides it.
        loading.show();
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);


        // The 2 matches the span count of the GridLayoutManager that each page response creates.
        gridSpacingItemDecoration = new GridSpacingItemDecoration(2,
                30, false, 40);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These id-0 entries sit at index 0 of each choice list, and id 0 equals the starting type
        // and leve, so picking them repeats the unfiltered query.
        dubTypes.setName("全部");
        dubTypes.setId(0);
        dublevelName.setlevelName("全部");
        dublevelName.setId(0);
        dublevelsList.add(dublevelName);
        dubtypesList.add(dubTypes);
        // Page numbering starts at 0 with the counter page, and each pull-to-refresh asks for the
        // next page and appends it.
        getDataFromNet(0, 0, page);
        // The type and level lists load alongside the first page; levels are asked for type 0
        // only, here.
        getSelectFromNet();
        getdubLevelsFromNet(0);


        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // The counter moves on before the request; both page callbacks step it back on
                // failure. For example, a failed refresh after page 0 goes 0 to 1 and back to 0.
                page++;
                getDataFromNet(type, leve, page);

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
               // This reads gridLayoutManager, which exists only after a page response has built
               // one.
               View topView = gridLayoutManager.getChildAt(0);
              if (topView!=null){
                  top = topView.getTop();
                  position = gridLayoutManager.getPosition(topView);
              }

            }
        });


        spinnerAdapter = new SpinnerAdapter();//适配器

        spwType = new SpinnerPopupWindow.Builder(mContext)
                .setmLayoutManager(null)
                .setmAdapter(spinnerAdapter)
                .setmHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//设置高度
                .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(false)
                .build();
        // The body is empty, but the listener must be set: SpinnerAdapter attaches its row click
        // handler only while mClickListener is non-null, and that handler does the filter change.
        spinnerAdapter.setOnRecyItemClickListener(new RecyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });


        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A level pick is still pending, so the type popup stays closed.
                if (isleve) {
                    Toast.makeText(mContext, "正在选择级别", Toast.LENGTH_SHORT).show();
                } else {

                    spwType.showPopWindowCenter(tv_type);
                    // frameLayout is shown while a popup is open and hidden again when a row is
                    // picked.
                    frameLayout.setVisibility(View.VISIBLE);
                    istype = true;
                }

            }
        });
        spinnerAdapterleve = new SpinnerAdapterleve();//适配器

        spwLevels = new SpinnerPopupWindow.Builder(mContext)
                .setmLayoutManager(null)
                .setmAdapter(spinnerAdapterleve)
                .setmHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//设置高度
                .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutsideTouchable(false)
                .build();
        // Empty like the type listener, and needed for the same reason: SpinnerAdapterleve binds
        // its row click handler only when a listener is set.
        spinnerAdapterleve.setOnRecyItemClickListener(new RecyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        tv_leve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (istype) {
                    Toast.makeText(mContext, "正在选择类型", Toast.LENGTH_SHORT).show();
                } else {
                    // isleve is cleared only by a row click in SpinnerAdapterleve.
                    isleve = true;
                    spwLevels.showPopWindowCenter(tv_type);
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Fetches the type choices once and appends each parsed DubTypes after the id-0 entry; on
     * failure the list keeps only that entry.
     */
    private void getSelectFromNet() {

        OkHttpUtils
                .get()
                .url("http://mobile.example/v1/dub/dubTypes")
                .build().connTimeOut(3000)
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
                        // The body must be a top-level JSON array; any other shape makes
                        // getAsJsonArray throw, and is handled like a failed request.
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
                            DubTypes dubType = gson.fromJson(element, DubTypes.class);
                            dubtypesList.add(dubType);
                        }

                    }
                });

    }

    /**
     * Loads the first page for a newly picked filter and shows it alone. The picker has emptied
     * dubsourceListtemp and set the page counter to 0; the page goes into that list, so later
     * refreshes append the filter's next pages.
     */
    private void getDataFromNetSelect(int type, int leve, int page) {

        OkHttpUtils
                .get()
                .url("http://mobile.example/v1/dub/dubSourceBriefs")
                .addParams("dubSourceType", "" + type)
                .addParams("dubSourceLevel", "" + leve)
                .addParams("page", "" + page)
                .addParams("pageSize", "" + 6)
                .build().connTimeOut(3000)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.hide();
                        // 这一页没拿到：页码退回，下次刷新再请求它
                        dub_fragment.this.page--;
                        refresh.finishRefresh();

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
                        ArrayList<DubSourceBriefs> dubsourceList = new ArrayList<DubSourceBriefs>();
                        for (JsonElement element : jsonArray) {
                            DubSourceBriefs dubSourceBean = gson.fromJson(element, DubSourceBriefs.class);
                            dubsourceList.add(dubSourceBean);
                        }
                        // The page also goes into dubsourceListtemp so getDataFromNet's later
                        // pages append after it.
                        dubsourceListtemp.addAll(dubsourceList);

                        // A new two-span manager is built on every load, then the saved position
                        // and top are put back on it.
                        gridLayoutManager = new GridLayoutManager(mContext, 2);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        gridLayoutManager.scrollToPositionWithOffset(position,top);
                        //适配器
                        dubAdapter = new QuWeiDubAdapter(mContext, dubsourceList);
                        recyclerView.setAdapter(dubAdapter);

                        refresh.finishRefresh();

                    }
                });


    }

    /**
     * Fetches the level choices for the given type id, sent as the type parameter; inside the
     * callbacks, id is the request id from OkHttpUtils, not this parameter.
     */
    private void getdubLevelsFromNet(int id) {

        OkHttpUtils
                .get()
                .url("http://mobile.example/v1/dub/dubLevels")
                .addParams("type", "" + id)
                .build().connTimeOut(3000)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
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
                            DublevelName dublevelsBean = gson.fromJson(element, DublevelName.class);
                            // Parsed levels go after the id-0 entry, so the level popup's rows
                            // follow the server's order.
                            dublevelsList.add(dublevelsBean);
                        }


                    }
                });


    }

    /**
     * Loads one page for the given filter and shows it together with every earlier page of that
     * filter; used for the first load and each pull-to-refresh.
     */
    private void getDataFromNet(int type, int leve, int page) {
        OkHttpUtils
                .get()
                .url("http://mobile.example/v1/dub/dubSourceBriefs")
                .addParams("dubSourceType", "" + type)
                .addParams("dubSourceLevel", "" + leve)
                .addParams("page", "" + page)
                .addParams("pageSize", "" + 6)
                .build().connTimeOut(3000)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.hide();
                        // Unlike the other callbacks, this one logs the failure cause before
                        // stepping the page back.
                        LogUtils.e("趣味配音列表++++++++++++++++" + e);
                        // 这一页没拿到：页码退回，下次刷新再请求它
                        dub_fragment.this.page--;
                        refresh.finishRefresh();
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

                        ArrayList<DubSourceBriefs> dubsourceList = new ArrayList<DubSourceBriefs>();
                        for (JsonElement element : jsonArray) {
                            DubSourceBriefs dubSourceBean = gson.fromJson(element, DubSourceBriefs.class);
                            dubsourceList.add(dubSourceBean);
                        }
                        // The new page is appended before the adapter is built, so the grid grows
                        // by up to 6 briefs per success: after pages 0 and 1 it holds up to 12.
                        dubsourceListtemp.addAll(dubsourceList);
                        gridLayoutManager = new GridLayoutManager(mContext, 2);
                        gridLayoutManager.scrollToPositionWithOffset(position,top);
                        recyclerView.setLayoutManager(gridLayoutManager);

                        // The adapter gets the whole accumulated list, not only this page.
                        dubAdapter = new QuWeiDubAdapter(mContext, dubsourceListtemp);
                        recyclerView.setAdapter(dubAdapter);

                        refresh.finishRefresh();

                    }
                });

    }


    /**
     * Rows of the type popup, one per dubtypesList entry; a row click makes that type the filter
     * and reloads from page 0.
     */
    class SpinnerAdapter extends RecyclerView.Adapter<SpinnerAdapter.MyViewHolder> {
        private RecyItemClickListener mClickListener;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_selecttype, parent, false), mClickListener);
        }

        public void setOnRecyItemClickListener(RecyItemClickListener listener) {
            this.mClickListener = listener;
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // Skips the text on an empty list; in practice the list holds at least the id-0 entry.
            if (dubtypesList.size() > 0) {
                holder.tv.setText(dubtypesList.get(position).getName());
            }

            if (mClickListener != null) {

                // This replaces the click listener the holder put on itemView, so the holder's own
                // onClick and the empty RecyItemClickListener are not reached on a bound row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spwType.dismissPopWindow();
                        istype = false;
                        frameLayout.setVisibility(View.GONE);
                        type = dubtypesList.get(position).getId();
                        // A new filter starts an empty list and restarts paging at page 0.
                        dubsourceListtemp = new ArrayList<DubSourceBriefs>();
                        page = 0;
                        // A type pick keeps the level picked before and asks again from page 0.
                        getDataFromNetSelect(type, leve, 0);
                        selectedPosition = position;
                        tv_type.setText(dubtypesList.get(position).getName());
                        // Rebinds every row so the check mark moves from the old pick to the new
                        // one.
                        notifyDataSetChanged();

                    }
                });
            }
            // Both branches set visibility because rows are recycled; a reused view would
            // otherwise keep an old check mark.
            if (selectedPosition == position) {
                holder.iv_duigou.setVisibility(View.VISIBLE);
            } else {
                holder.iv_duigou.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {

            // The row count follows dubtypesList, so entries from getSelectFromNet appear once the
            // popup binds again.
            return dubtypesList.size();
        }

        /**
         * Row views for the type popup; its own click handler forwards getPosition() to the
         * RecyItemClickListener until onBindViewHolder replaces it.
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
                // The item_selecttype row uses the id tv_leve for its text.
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

    /**
     * Rows of the level popup, built like SpinnerAdapter but reading dublevelsList, setting leve
     * and selectedPositionleve, and using the item_select layout.
     */
    class SpinnerAdapterleve extends RecyclerView.Adapter<SpinnerAdapterleve.MyViewHolder> {
        private RecyItemClickListener mClickListener;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select, parent, false), mClickListener);
        }

        public void setOnRecyItemClickListener(RecyItemClickListener listener) {
            this.mClickListener = listener;
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            if (dublevelsList.size() > 0) {
                holder.tv.setText(dublevelsList.get(position).getlevelName());
            }

            if (mClickListener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spwLevels.dismissPopWindow();
                        isleve = false;
                        frameLayout.setVisibility(View.GONE);
                        leve = dublevelsList.get(position).getId();
                        // A level pick starts an empty list and restarts paging at page 0, keeping
                        // the current type.
                        dubsourceListtemp = new ArrayList<DubSourceBriefs>();
                        page = 0;

                        getDataFromNetSelect(type, leve, 0);
                        selectedPositionleve = position;

                        tv_leve.setText(dublevelsList.get(position).getlevelName());
                        // Rebinds all rows so only the new pick shows its check mark.
                        notifyDataSetChanged();

                    }
                });
            }
            // Both branches set visibility, since recycled rows may carry an old check mark.
            if (selectedPositionleve == position) {
                holder.iv_duigouleve.setVisibility(View.VISIBLE);

            } else {
                holder.iv_duigouleve.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            // The row count tracks dublevelsList as getdubLevelsFromNet appends to it.
            return dublevelsList.size();
        }

        /**
         * Row views for the level popup; the click it sets in its constructor is replaced when the
         * row is bound.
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
                // The check mark in the item_select layout has the id iv_duigouleve.
                iv_duigouleve = (ImageView) view.findViewById(R.id.iv_duigouleve);

            }

            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, getPosition());
            }


        }
    }

}
