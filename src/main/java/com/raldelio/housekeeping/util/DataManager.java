/*
 * Holds the process-wide session state in one lazily created instance: location, current
 * household, menu and banner lists, selected helper, user, and a cart of categories that carry
 * counts for each subcategory. The payment flow runs through pay, which requests a recharge order,
 * then startPayment, which fetches the signing account, then startAlipayPay, which signs the order
 * and hands it to AlipayThread; PayResultHandler and PaySuccessClickListener finish it. The dialog
 * field is shared by this class, the package's click listeners and the handler, and each of them
 * replaces or dismisses it. The user, session id and device binding persist through PrefsStore.
 */
package com.raldelio.housekeeping.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.bravoza.library.service.methods.ImageLoader;
import com.bravoza.library.service.zhifubao.Result;
import com.bravoza.library.service.zhifubao.Rsa;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.BankAccount;
import com.raldelio.housekeeping.model.Category;
import com.raldelio.housekeeping.model.Complaint;
import com.raldelio.housekeeping.model.Contact;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.model.ImageItem;
import com.raldelio.housekeeping.model.Payment;
import com.raldelio.housekeeping.model.ServiceItem;
import com.raldelio.housekeeping.api.HousekeepingApi;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataManager
{
    /**
     * Package-visible so DownloadClickListener can read updateInfo through it; only getInstance
     * assigns it.
     */
    static DataManager instance = null;
    private AMapLocation location;
    private Household order;
    /**
     * Menu list given to setBonneTypes; while it is null, needsRefresh reports true.
     */
    private List itemList;
    private ServiceItem selectedAunt;
    private Contact memberInfo;
    private List banners;
    /**
     * Stored by reference, so clearSelection empties the caller's own list.
     */
    private List cartList;
    /**
     * Top-level Category entries matched by id, each with a total count and children;
     * saveCategories merges into this list and the count lookups scan it linearly.
     */
    private List selectedItems;
    private ImageItem user;
    private static ImageLoader imageLoader;
    public Payment updateInfo;
    /**
     * The one dialog this flow currently shows: each getMessageDialog call receives the old dialog
     * and its return value replaces it, and the listeners dismiss whatever is stored here.
     */
    MyDialog dialog;
    
    private DataManager()
    {
        updateInfo = null;
        cartList = new ArrayList();
        selectedItems = new ArrayList();
    }
    
    /**
     * Builds the order string as key="value" pairs joined by &, using the parameters by position;
     * partner and seller_id both take the account holder. For example, orderNo "A1" yields the
     * segment out_trade_no="A1". Only notify_url is URL-encoded.
     */
    private String buildPayParams(String orderNo, String amount, BankAccount bankInfo, String title, String content)
    {
        StringBuilder orderInfo = new StringBuilder();
        orderInfo.append("partner=\"").append(bankInfo.getHolder());
        orderInfo.append("\"&out_trade_no=\"").append(orderNo);
        orderInfo.append("\"&subject=\"").append(title);
        orderInfo.append("\"&body=\"").append(content);
        orderInfo.append("\"&total_fee=\"").append(amount);
        orderInfo.append("\"&notify_url=\"").append(URLEncoder.encode("http://www.pay-notify.example:8080/Ayi/alipay/notify_url_mobile.jsp"));
        orderInfo.append("\"&service=\"").append("mobile.securitypay.pay");
        orderInfo.append("\"&_input_charset=\"").append("UTF-8");
        orderInfo.append("\"&payment_type=\"").append("1");
        orderInfo.append("\"&seller_id=\"").append(bankInfo.getHolder());
        orderInfo.append("\"&it_b_pay=\"").append("1m");
        orderInfo.append("\"");
        
        return new String(orderInfo);
    }
    
    @SuppressWarnings("deprecation")
    final void startAlipayPay(Context context, PayCallback callback, String orderNo, String title, BankAccount bankInfo, String content,
        String amount)
    {
        try
        {
            // The signature covers this exact string, so the sign pairs can only be appended after
            // signing.
            String orderInfo = buildPayParams(orderNo, title, bankInfo, content, amount);
            String signType = "RSA";
            // The account's bank field serves as the RSA private key.
            String privateKey = bankInfo.getBank();
            // Encoded because the signature sits inside the &-separated string.
            String sign = URLEncoder.encode(Rsa.sign(orderInfo, privateKey));
            
            orderInfo += ("&sign=\"" + sign + "\"&" + "sign_type=\"" + signType + "\"");
            // Clears the previous payment's result before the new thread starts; PayResultHandler
            // sets it again.
            Result.sResult = null;
            PayResultHandler handler = new PayResultHandler(this, bankInfo, context, callback);
            new AlipayThread(context, handler, orderInfo).start();
        }
        catch (Exception ex)
        {
            // Any exception while building, signing or starting the thread ends in a pay-failed
            // toast and is not rethrown.
            ToastUtil.show(context, R.string.pay_failed);
        }
    }
    
    /**
     * Synchronized so that two threads calling at the same moment still get a single instance.
     */
    public static synchronized DataManager getInstance()
    {
        if (instance == null)
        {
            instance = new DataManager();
        }
        return instance;
    }
    
    public Household getHousehold()
    {
        return order;
    }
    
    /**
     * Removes only the first top-level entry with this id, the one getCategory finds, and does
     * nothing if there is none.
     */
    public void removeCategory(int id)
    {
        Category category = getCategory(id);
        if (category != null)
        {
            selectedItems.remove(category);
        }
    }
    
    /**
     * A silent check: passing false means no toast appears when there is no update.
     */
    public void checkUpdate(Context context)
    {
        showUpdateDialog(context, false);
    }
    
    /**
     * Broadcasts the Housekeeping_Message action with the int sent as a string extra, so 1 becomes
     * "1".
     */
    public void sendAction(Context context, int message)
    {
        Intent intent = new Intent();
        intent.setAction("Housekeeping_Message");
        intent.putExtra("message", message + "");
        context.sendBroadcast(intent);
    }
    
    /**
     * Persists first and then caches, so getUser returns this object without reading prefs again.
     */
    public void saveUser(Context context, ImageItem user)
    {
        new PrefsStore(context).saveUser(user);
        this.user = user;
    }
    
    /**
     * First payment step: requests a recharge order for the amount and the user id, which is "0"
     * when no user is stored, and on success continues to startPayment with the returned order
     * number. showView puts up the waiting dialog and outPut dismisses it, so outPut relies on
     * showView having run first.
     */
    public void pay(final Context context, final PayCallback callback, final String amount)
    {
        new OnThreadStart().getThreadStart(context, 1, new OnMutual()
        {
            @Override
            public void threadSleep()
            {
            }
            
            @Override
            public Message inPut()
            {
                return new HousekeepingApi().recharge(context, amount, getUserId(context));
            }
            
            @Override
            public void showView()
            {
                dialog = MyDialog.getMessageDialog(context, dialog, null, null, R.string.getting_order, null, null, null, null,
                    null, false);
            }
            
            @Override
            public void outPut(Message msg)
            {
                dialog.dismiss();
                
                switch (msg.what)
                {
                    case 151585176:
                        Complaint complaint = (Complaint)msg.obj;
                        startPayment(context, callback, complaint.getOrderNo(), amount, "示例家居充值", "示例家居会员充值");
                        break;
                    
                    // failed requests carry the error text in obj
                    case 151585168:
                    case 151585177:
                        MyDialog.getErrorMessageDialog(R.string.hint, R.string.ok, (String)msg.obj, context, false);
                        break;
                    default :
                        break;
                }
            }
        });
    }
    
    /**
     * Second step: fetches the payment account for the user and passes it to startAlipayPay along
     * with the values received here; the dialog and error handling match pay.
     */
    public void startPayment(final Context ctx, final PayCallback listener, final String orderNo, final String payType,
        final String amount, final String subject)
    {
        new OnThreadStart().getThreadStart(ctx, 1, new OnMutual()
        {
            @Override
            public void threadSleep()
            {
            }
            
            @Override
            public Message inPut()
            {
                return new HousekeepingApi().getPayInfo(ctx, getUserId(ctx));
            }
            
            @Override
            public void showView()
            {
                dialog = MyDialog.getMessageDialog(ctx, dialog, null, null, R.string.getting_order, null, null, null, null,
                    null, false);
            }
            
            @Override
            public void outPut(Message msg)
            {
                dialog.dismiss();
                
                switch (msg.what)
                {
                    case 151585176:
                        // On success obj holds a BankAccount, which supplies both the signing key
                        // and the holder ids.
                        startAlipayPay(ctx, listener, orderNo, payType, (BankAccount)msg.obj, amount, subject);
                        break;
                    
                    // failed requests carry the error text in obj
                    case 151585168:
                    case 151585177:
                        MyDialog.getErrorMessageDialog(R.string.hint, R.string.ok, (String)msg.obj, ctx, false);
                        break;
                    default :
                        break;
                }
            }
        });
    }
    
    public void saveSessionId(Context context, String sid)
    {
        new PrefsStore(context).saveSessionId(sid);
    }
    
    /**
     * Sends the broadcast with message 1 and finishes the given Activity, then kills the process
     * from a background thread after three 300 ms sleeps, about 0.9 s in all.
     */
    @SuppressWarnings("deprecation")
    public void exitApp(Context context, boolean returnToHome)
    {
        sendAction(context, 1);
        ((Activity)context).finish();
        new Thread(new Runnable()
        {
            public void run()
            {
                int count = 3;
                while (count > 0)
                {
                    try
                    {
                        // The count drops before each sleep, so an interrupt still moves the loop
                        // on and it ends after three passes.
                        count--;
                        Thread.sleep(300L);
                    }
                    catch (InterruptedException ex)
                    {
                    }
                }
                // Ends the whole process whether or not the sleeps completed.
                System.exit(0);
            }
        }).start();
    }
    
    public void setLocation(AMapLocation location)
    {
        this.location = location;
    }
    
    public void setSelectedItem(ServiceItem selectedAunt)
    {
        this.selectedAunt = selectedAunt;
    }
    
    public void setContact(Contact memberInfo)
    {
        this.memberInfo = memberInfo;
    }
    
    public void setHousehold(Household order)
    {
        this.order = order;
    }
    
    public void setBonneTypes(List itemList)
    {
        this.itemList = itemList;
    }
    
    /**
     * True when subcategory subId under entry id has a positive count; any missing entry counts as
     * 0.
     */
    public boolean hasMessage(int id, int subId)
    {
        return getSubItemCount(id, subId) > 0;
    }
    
    /**
     * Returns the count of subcategory subId from the first entry with this id that has such a
     * child, or 0 when none does. For example, entry 2 with child 5 counting 3 gives
     * getSubItemCount(2, 5) = 3.
     */
    public int getSubItemCount(int id, int subId)
    {
        int result = 0;
        for (Iterator iterator = selectedItems.iterator(); iterator.hasNext();)
        {
            Category category = (Category)iterator.next();
            if (category.getId() == id)
            {
                Category subCategory = category.findById(subId);
                if (subCategory != null)
                {
                    result = subCategory.getCount();
                    break;
                }
            }
        }
        return result;
    }
    
    public Contact getContact()
    {
        return memberInfo;
    }
    
    /**
     * Waits 1.8 s on a new thread, then cancels every notification this app has posted; an
     * interrupt is only logged and the cancel still runs.
     */
    public void cancelNotifications(final Context context)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(1800L);
                }
                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }
                
                NotificationManager notificationManager =
                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
        }).start();
    }
    
    /**
     * Shows the update dialog only when updateInfo exists, its version is above the stored app
     * version and its link is non-empty; otherwise a check the user started gets a no-update toast
     * and a silent check shows nothing. For example, version 1.3 against a stored "1.2" shows the
     * dialog, while 1.2 against "1.2" does not.
     */
    public void showUpdateDialog(final Context context, boolean isUserAction)
    {
        // The null test must come first because the two tests after it call into updateInfo.
        if (updateInfo == null || !(updateInfo.getVersion() > Double.valueOf(new PrefsStore(context).getAppVersion()))
            || "".equals(updateInfo.getLinkUrl()))
        {
            if (isUserAction)
            {
                ToastUtil.show(context, R.string.no_update);
            }
        }
        else
        {
            StringBuffer message = new StringBuffer();
            message.append(updateInfo.getDes()).append("\n").append(context.getString(R.string.new_version))
                .append(updateInfo.getVersion()).append("\n").append(context.getString(R.string.update_date))
                .append(updateInfo.getReleaseDate());
            
            // Download opens the link and ignore clears updateInfo; both buttons dismiss this
            // dialog through the field.
            dialog = MyDialog.getMessageDialog(context, dialog, R.string.discover_new_version, message.toString(), null,
                new DownloadClickListener(this, context), R.string.download, new CancelClickListener(this), R.string.ignore,
                null, null);
        }
    }
    
    public void setBanners(List banners)
    {
        this.banners = banners;
    }
    
    /**
     * Total count of the first top-level entry with this id, or 0 if there is none.
     */
    public int getMessageCount(int id)
    {
        int result = 0;
        for (Iterator iterator = selectedItems.iterator(); iterator.hasNext();)
        {
            Category category = (Category)iterator.next();
            if (category.getId() == id)
            {
                result = category.getCount();
                break;
            }
        }
        return result;
    }
    
    public ServiceItem getSelectedItem()
    {
        return selectedAunt;
    }
    
    public void setDeviceBound(Context context, boolean bound)
    {
        new PrefsStore(context).saveBindToken(bound);
    }
    
    public boolean isDeviceBound(Context context)
    {
        return new PrefsStore(context).getBindToken();
    }
    
    public void setSubItems(List cartList)
    {
        this.cartList = cartList;
    }
    
    /**
     * For every entry with this id, with no break so duplicate entries are all handled, subtracts
     * the child's count from the entry total and then removes the child; for example, a total of 5
     * with a child counting 2 becomes 3. removeById runs even when findById found nothing.
     */
    public void updateCategory(int id, int subId)
    {
        for (Iterator iterator = selectedItems.iterator(); iterator.hasNext();)
        {
            Category category = (Category)iterator.next();
            if (category.getId() == id)
            {
                Category subCategory = category.findById(subId);
                if (subCategory != null)
                {
                    category.setCount(category.getCount() - subCategory.getCount());
                }
                category.removeById(subId);
            }
        }
    }
    
    public AMapLocation getLocation()
    {
        return location;
    }
    
    public String getSessionId(Context context)
    {
        return new PrefsStore(context).getSessionId();
    }
    
    /**
     * Merges incoming categories into the cart by id. A matching entry gets the incoming total
     * added and each incoming child merged through addOrMerge, while an unmatched item is added
     * itself, by reference. For example, cart entry 3 counting 2 plus incoming 3 counting 1 gives
     * 3, and a later incoming item with an id already added merges into that first one.
     */
    public void saveCategories(List items)
    {
        for (Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            Category item = (Category)iterator.next();
            boolean found = false;
            for (Iterator iterSelected = selectedItems.iterator(); iterSelected.hasNext();)
            {
                Category selected = (Category)iterSelected.next();
                // There is no break, so every cart entry with this id receives the merge.
                if (selected.getId() == item.getId())
                {
                    selected.setCount(item.getCount() + selected.getCount());
                    for (Iterator iterSub = item.getChildren().iterator(); iterSub.hasNext();)
                    {
                        Category subItem = (Category)iterSub.next();
                        selected.addOrMerge(subItem);
                    }
                    found = true;
                }
            }
            if (!found)
            {
                selectedItems.add(item);
            }
        }
    }
    
    /**
     * Loads from prefs on first use; while prefs hold no user, this keeps returning null and
     * repeats the read on each call.
     */
    public ImageItem getUser(Context context)
    {
        if (user == null)
        {
            user = new PrefsStore(context).getUser();
        }
        return user;
    }
    
    public ImageLoader getImageLoader()
    {
        if (imageLoader == null)
        {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }
    
    public boolean needsLogin(Context context)
    {
        return getUser(context) == null;
    }
    
    public String getUserId(Context context)
    {
        return needsLogin(context) ? "0" : getUser(context).getId();
    }
    
    public List getMenuNodes()
    {
        return itemList;
    }
    
    public boolean needsRefresh()
    {
        return itemList == null;
    }
    
    public List getBanners()
    {
        return banners;
    }
    
    public boolean isBannerEmpty()
    {
        return getBanners() == null || getBanners().size() == 0;
    }
    
    public List getSubItems()
    {
        return cartList;
    }
    
    public boolean isSubItemsEmpty()
    {
        return getSubItems() == null || getSubItems().size() == 0;
    }
    
    /**
     * Clears the list last given to setSubItems, which is the caller's own object.
     */
    public void clearSelection()
    {
        cartList.clear();
    }
    
    /**
     * Returns the live list, so changes made by callers alter the cart directly.
     */
    public List<Category> getCategories()
    {
        return selectedItems;
    }
    
    public void clearData()
    {
        selectedItems.clear();
    }
    
    /**
     * Linear scan that returns the first entry with this id, or null.
     */
    public Category getCategory(int id)
    {
        Category category = null;
        for (Iterator iterator = selectedItems.iterator(); iterator.hasNext();)
        {
            Category item = (Category)iterator.next();
            if (item.getId() == id)
            {
                category = item;
                break;
            }
        }
        return category;
    }
}
