/*
 * Holds static methods that call remote JSON web services over HTTP and either return a small
 * result to the caller or copy the reply into the local store through DBHandler. Every URL starts
 * from one of two static base fields, domain or sapDomain. Most sync methods follow one order:
 * build the request with a Basic Authorization header, execute it, and only on status 200 parse
 * the body, call a DBHandler delete method, then insert one row per received entry. Failures are
 * printed and swallowed, so a caller cannot tell whether a sync happened. All calls run
 * synchronously on the calling thread, so they must run off the Android main thread, where network
 * access is rejected.
 */
package com.LANTABEX.tmg_android.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.LANTABEX.tmg_android.R;
import com.LANTABEX.tmg_android.models.Model_BouncedCheck;
import com.LANTABEX.tmg_android.models.Model_Installment;
import com.LANTABEX.tmg_android.models.Model_LiberatedCheck;
import com.LANTABEX.tmg_android.models.Model_Lookup;
import com.LANTABEX.tmg_android.models.Model_Notification;
import com.LANTABEX.tmg_android.models.Model_PreviousRequest;
import com.LANTABEX.tmg_android.models.Model_SABNotification;
import com.LANTABEX.tmg_android.models.Model_User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * these are the different Web API methods used in this project
 */
public class APIs {

    /**
     * Read once when the class is initialised, from the tmg.domain system property or the default
     * shown. It is public and non-final, so code may reassign it later. Endpoint paths are
     * appended with no separator, so the value must end with a slash.
     */
    public static String domain = System.getProperty("tmg.domain", "https://portal.example/");
    /**
     * Base for the endpoints used by syncUser and syncSABNotifications, read from the
     * tmg.sapDomain property at class initialisation. Like domain, it must end with a slash
     * because paths are appended directly.
     */
    public static String sapDomain = System.getProperty("tmg.sapDomain", "http://sap.example:8080/");


    // check whether a new request of the given type may be created
    public static String checkRequest(int requestType, Context ctx) {

        // The id, name and password come from the default shared preferences under the keys
        // UserID, UserName and UserPassword. A missing key gives an empty string, so the request
        // is still sent with empty values.
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(ctx);

        String result = "";

        String userID = shared.getString("UserID", "");
        String userName = shared.getString("UserName", "");
        String userPassword = shared.getString("UserPassword", "");

        // For a stored UserID of 42 and requestType 3, the query string ends in
        // userId=42&typeId=3. Neither value is URI-encoded.
        String proxyUrl = domain + "DesktopModules/TMGWebAPI/API/Request/EnableNewRequest?userId=" + userID + "&typeId=" + requestType;

        try
        {
            BasicHttpParams basicParams = new BasicHttpParams();

            HttpClient httpClient = new DefaultHttpClient(basicParams);
            // The connection timeout and the socket read timeout are both 10000 ms. A server that
            // stalls in either phase fails the call after about 10 seconds, and the method returns
            // an empty string.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);

            JSONObject jsonobjData = new JSONObject();

            HttpGet httpGet = new HttpGet(proxyUrl);
            // BasicScheme.authenticate builds an Authorization header from name:password encoded
            // in UTF-8. The false argument makes it a server header rather than a proxy header.
            httpGet.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(userName, userPassword), "UTF-8", false));

            jsonobjData.put("userId", userID);
            jsonobjData.put("typeId", 21);

            StringEntity se = new StringEntity(jsonobjData.toString(), HTTP.UTF_8);
            se.setContentType("application/json");

            HttpResponse response = httpClient.execute(httpGet);

            // Only an exact 200 status fills result. Any other status, including other 2xx codes,
            // leaves result empty.
            if (response.getStatusLine().getStatusCode() == 200) {

                result = EntityUtils.toString(response.getEntity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is returned as raw text, and callers interpret it. An empty string covers a
        // non-200 status and every caught exception alike.
        return result;
    }


    /**
     * Asks the server whether userId is logging in for the first time. It returns false unless a
     * 200 reply body reads as true, so a network error or a non-200 status looks the same as a
     * false answer.
     */
    public static boolean isFirstLogin( String username,  String password,   String userId, Context ctx) {

        // userId is appended to the query string as given, without encoding.
        String proxyUrl =domain+"DesktopModules/TMGWebAPI/API/UserPersonalData/IsFirstLogin?userID="+userId;


        BasicHttpParams basicParams = new BasicHttpParams();

        HttpClient httpClient = new DefaultHttpClient(basicParams);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);


        System.out.println("Sending proxy request: " + httpClient);

        JSONObject jsonobjData = new JSONObject();

         boolean isFirst =false;

        try
        {
            HttpGet httpGet = new HttpGet(proxyUrl);
            // Authenticates with the username and password passed in, not with values from shared
            // preferences as checkRequest does.
            httpGet.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));
            System.out.println("Sending Post proxy request: " + httpGet);

            jsonobjData.put("userID", userId);

            System.out.println("JSON VALUE " + jsonobjData.toString());

            StringEntity se = new StringEntity(jsonobjData.toString(), HTTP.UTF_8);
            se.setContentType("application/json; charset=utf-8");

            HttpResponse httpResponse = httpClient.execute(httpGet);


            int statusCode = httpResponse.getStatusLine().getStatusCode();

            System.out.println("Http Execute finish " + statusCode);


            if (statusCode == HttpStatus.SC_OK) {

                String response = EntityUtils.toString(httpResponse.getEntity());

                // Boolean.valueOf accepts only the text true, in any letter case. A quoted JSON
                // string, or a body with surrounding whitespace, yields false.
                isFirst =   Boolean.valueOf(response);
            }

        }catch (Exception e){

            e.printStackTrace();
        }

        // isFirst stays false unless the 200 branch above set it.
        return isFirst;
    }


    // sync user personal data
    public static void syncUser(String username, String password, String userId,Context ctx) {

        // The username is URI-encoded because it may contain characters such as spaces. userId is
        // appended as given. This request goes to sapDomain, not domain.
        String proxyUrl =sapDomain+"DesktopModules/TMGWebAPI/API/UserPersonalData/GetCurrentCustomerData?UsernameID="+Uri.encode(username)+"&userID="+userId;

        HttpClient httpClient = new DefaultHttpClient();

        HttpGet httpGet = new HttpGet(proxyUrl);

        // The Authorization header is built from the constant pair shown. The caller's identity
        // reaches this endpoint only through the query string.
        httpGet.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials("SAP_API_USER", "SAP_API_PASSWORD"), "UTF-8", false));
        httpGet.addHeader("Accept", "application/json");
        httpGet.addHeader("Content-Type", "application/json");

        HttpResponse response = null;
        try {
            // This client is created without the timeout parameters set elsewhere in this class,
            // so it runs with the library's default connection settings.
            response = httpClient.execute(httpGet);

            if(response.getStatusLine().getStatusCode() == 200){

                String responseString = EntityUtils.toString(response.getEntity());

                // Each getString below throws JSONException when its key is missing. The exception
                // jumps to the catch before DBHandler is touched, so a partly parsed profile is
                // never written.
                JSONObject json = new JSONObject(responseString);

                Model_User model_user=new Model_User();

                // The stored UserID comes from the method argument, not from the reply.
                model_user.setUserID(userId);
                model_user.setUserName(json.getString("UserName"));
                model_user.setEmail(json.getString("Email"));
                model_user.setHomeAddress(json.getString("HomeAddress"));

                model_user.setHomeApartment(json.getString("HomeApartment"));
                model_user.setHomeFloor(json.getString("HomeFloor"));
                model_user.setMailingAddress(json.getString("MailingAddress"));

                model_user.setMailingApartment(json.getString("MailingApartment"));
                model_user.setMailingFloor(json.getString("MailingFloor"));
                model_user.setMobile1(json.getString("Mobile1"));


                model_user.setMobile2(json.getString("Mobile2"));

                model_user.setOtherAddress(json.getString("OtherAddress"));
                model_user.setOtherApartment(json.getString("OtherApartment"));




                model_user.setOtherFloor(json.getString("OtherFloor"));
                model_user.setPhone1(json.getString("Phone1"));
                model_user.setPhone2(json.getString("Phone2"));


                model_user.setPosition(json.getString("Position"));

                model_user.setWorkAddress(json.getString("WorkAddress"));
                model_user.setWorkApartment(json.getString("WorkApartment"));
                model_user.setWorkFloor(json.getString("WorkFloor"));


                model_user.setFChar(json.getString("FChar"));
                model_user.setApartment_Villa(json.getString("Apartment_Villa"));
                model_user.setGardenSize(json.getString("GardenSize"));
                model_user.setSize(json.getString("Size"));
                model_user.setModel(json.getString("Model"));
                model_user.setReservationDate(json.getString("ReservationDate"));
                model_user.setContractStatus(json.getString("ContractStatus"));
                model_user.setBranchQuittanceStatus(json.getString("BranchQuittanceStatus"));
                model_user.setReceiptDateInContract(json.getString("ReceiptDateInContract"));
                model_user.setDeliveryStatus(json.getString("DeliveryStatus"));
                model_user.setGroup_Building_Floor(json.getString("Group_Building_Floor"));
                model_user.setProject(json.getString("Project"));

                model_user.setClientName(json.getString("ClientName"));

                model_user.setPhase(json.getString("Phase"));


                // deleteUser and insertUser are reached only after a 200 reply whose every field
                // parsed. The delete runs first, then the single insert.
                DBHandler dbHandler =new DBHandler(ctx);
                dbHandler.deleteUser();
                dbHandler.insertUser(model_user);


            }
        } catch (ClientProtocolException e) {
            // Only these three exception types are caught. Any other runtime exception propagates
            // to the caller.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // sync R.E notifcation
    public static void syncNotifications( String username, String password, String userId,Context ctx){


        try {

            // POSTs a paging filter for userId, then merges the GridData entries into the stored
            // notifications. It can also post a system notification.
            String proxyUrl=domain+"DesktopModules/TMGWebAPI/API/LatestNotifications/Get";

            // Create a new HttpClient and Post Header
            BasicHttpParams basicParams = new BasicHttpParams();

            HttpClient httpClient = new DefaultHttpClient(basicParams);
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);

            HttpPost httpPost = new HttpPost(proxyUrl);
            httpPost.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));

            JSONObject jsonobjData = new JSONObject();


            // PageIndex 1 with RowsPerPage, TotalPages and TotalRowCount sent as 0. The loop below
            // stores whatever GridData holds, whatever its size.
            jsonobjData.put("UserID",userId );
            jsonobjData.put("PageIndex",1 );
            jsonobjData.put("RowsPerPage",0 );
            jsonobjData.put("SortOrder","asc" );
            jsonobjData.put("TotalPages",0 );
            jsonobjData.put("TotalRowCount",0 );


            StringEntity se = new StringEntity(jsonobjData.toString(), HTTP.UTF_8);
            se.setContentType("application/json; charset=utf-8");
            // The JSON body is attached to the POST here. Without setEntity the filter would not
            // be sent.
            httpPost.setEntity(se);

            HttpResponse response = httpClient.execute(httpPost);

            if(response.getStatusLine().getStatusCode() == 200){

                String responseString = EntityUtils.toString(response.getEntity());

                JSONObject json = new JSONObject(responseString);

                // getJSONArray throws if GridData is missing or is not an array. The catch below
                // then ends the method with no preference or store change.
                JSONArray ArrData = json.getJSONArray("GridData");



                if( ArrData.length()>=0){


                    // The count of entries in this reply, stored as a string under the preference
                    // key notification. It counts every received entry, not only those new to the
                    // store.
                    String notificstionSize=String.valueOf(  ArrData.length());
                    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(ctx);
                    SharedPreferences.Editor editor =shared.edit();
                    editor.putString("notification", notificstionSize);
                    editor.commit();

                }

                // Unlike the other sync methods, nothing is deleted before the loop. Stored
                // notifications stay, and isNotificationNew decides which incoming entries are
                // added.
                DBHandler dbHandler=new DBHandler(ctx);

               for (int i=0;i< ArrData.length();i++)
                {

                    JSONObject obj = ArrData.getJSONObject(i);

                   Model_Notification notif=new Model_Notification();

                    // Numeric fields are read with getLong, which also accepts numeric strings. A
                    // value that cannot be read as a number throws JSONException and stops the
                    // loop; entries inserted before it remain.
                    notif.setID(obj.getLong("ID") );
                    notif.setDescription(obj.getString("Description") );
                    notif.setDescriptionAr(obj.getString("DescriptionAr") );
                    notif.setRequestID(obj.getLong("RequestID") );
                    notif.setUserID(obj.getLong("UserID") );
                    notif.setRequestTypeID(obj.getLong("RequestTypeID") );
                    notif.setRequestTypeName(obj.getString("RequestTypeName") );
                    notif.setRequestTypeNameAr(obj.getString("RequestTypeNameAr") );
                    notif.setExecutionPeriod(obj.getLong("ExecutionPeriod") );
                    notif.setRequestStatusName(obj.getString("RequestStatusName") );
                    notif.setRequestStatusNameAr(obj.getString("RequestStatusNameAr") );
                    notif.setStatus(obj.getLong("Status") );
                    notif.setCreatedDate(obj.getString("CreatedDate") );
                    notif.setNotificationDate(obj.getString("NotificationDate") );
                    notif.setIsViewed(obj.getBoolean("IsViewed"));
                    // Viewed and unviewed entries get different background colour strings, chosen
                    // here from IsViewed.
                    if(notif.getIsViewed()) {
                        notif.setBGColor("#e7e7e7");
                    }else{
                        notif.setBGColor("#fce4a8");
                    }

                    // isNull is true for a missing key as well as for an explicit JSON null. Both
                    // cases store an empty response instead of throwing.
                    if(obj.isNull("Response")){

                        notif.setResponse("");
                    }else{

                        notif.setResponse(obj.getString("Response"));
                    }


                    // Only entries that isNotificationNew reports as new are inserted, so
                    // re-sending the same list does not add them again through this path.
                    boolean isNewNotification=dbHandler.isNotificationNew(notif);

                    if(isNewNotification){

                        dbHandler.insertNotifications(notif);
                    }

                  	}



               // The locale switch and the system notification run only when getUnNotified reports
               // a positive count. updateNotified is reached only through this branch.
               if(dbHandler. getUnNotified()>0) {

                   // the notification text is always built from the Arabic resources, then the app's language is put back
                   Locale previous = Locale.getDefault();
                   Locale locale = new Locale("ar");
                   Locale.setDefault(locale);
                   // A fresh Configuration carrying only the locale is applied, and the same
                   // object is reused further down to apply the previous locale.
                   Configuration config = new Configuration();
                   config.locale = locale;
                   ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());


                   // getNotificationsCount is called three times: for the check, the text and the
                   // last argument. With a count of 3, the text is the You_have string, a space,
                   // 3, a space and the New_Notification string.
                   if(dbHandler.getNotificationsCount()>0)
                    Util.makeNotification(ctx, ctx.getResources().getString( R.string.You_have) + " " + dbHandler.getNotificationsCount() + " "+ctx.getResources().getString( R.string.New_Notification), dbHandler.getNotificationsCount());
                   Locale.setDefault(previous);
                   config.locale = previous;
                   ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());

                    // Runs after the notification text has been built and posted, and after the
                    // original locale has been restored.
                    dbHandler.updateNotified();
               }


            }

        } catch (Exception e) {
            // Any failure is printed and swallowed, including a non-JSON body or an error inside
            // the loop. The notification preference written earlier in the call keeps its value.
            e.printStackTrace();

        }

    }


    // sync SAP notifcation
    public static void syncSABNotifications( String username, String password, String userId,Context ctx) {


        // The username is the only caller value sent, URI-encoded in the query string. userId and
        // password do not take part in this request.
        String proxyUrl = sapDomain + "DesktopModules/TMGWebAPI/API/SAP/GetNotification?userLogin=" + Uri.encode(username);


        BasicHttpParams basicParams = new BasicHttpParams();

        HttpClient httpClient = new DefaultHttpClient(basicParams);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);

        try
        {

            HttpGet httpGet = new HttpGet(proxyUrl);

            // Like syncUser, this authenticates with the constant pair shown rather than the
            // caller's credentials.
            httpGet.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials("SAP_API_USER", "SAP_API_PASSWORD"), "UTF-8", false));

            JSONObject jsonobjData = new JSONObject();


            StringEntity se = new StringEntity(jsonobjData.toString(), HTTP.UTF_8);
            se.setContentType("application/json");

            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == 200) {


                String responseString = EntityUtils.toString(response.getEntity());
                // This endpoint's 200 body is parsed as a top-level JSON array. The domain
                // endpoints instead return an object with a GridData field.
                JSONArray ArrData = new JSONArray(responseString);

                DBHandler dbHandler = new DBHandler(ctx);

                // The delete happens only after the body parsed as an array and before any insert.
                // If an entry fails inside the loop, the store keeps only the entries inserted
                // before it.
                dbHandler.deleteSABNotifications();

                for (int i=0;i< ArrData.length();i++)
                {

                    JSONObject obj = ArrData.getJSONObject(i);

                    Model_SABNotification notif=new Model_SABNotification();

                    // All twenty fields are read as strings. getString throws on a missing key,
                    // which ends the loop at that entry.
                    notif.setBlock(obj.getString("Block") );
                    notif.setBnkchrg(obj.getString("Bnkchrg"));
                    notif.setBukrs(obj.getString("Bukrs") );
                    notif.setCol_Amnt(obj.getString("Col_Amnt") );
                    notif.setContsts(obj.getString("Contsts") );
                    notif.setDelnp_Amnt(obj.getString("Delnp_Amnt") );
                    notif.setDmbtr(obj.getString("Dmbtr") );
                    notif.setLegchrg(obj.getString("Legchrg") );
                    notif.setPenamnt(obj.getString("Penamnt") );
                    notif.setPenlty(obj.getString("Penlty") );
                    notif.setRecnnr(obj.getString("Recnnr") );
                    notif.setRem_Amnt(obj.getString("Rem_Amnt") );
                    notif.setSaltnr(obj.getString("Saltnr") );
                    notif.setSwenr(obj.getString("Swenr") );
                    notif.setTot_Amnt(obj.getString("Tot_Amnt") );
                    notif.setXrsreason3(obj.getString("Xrsreason3") );
                    notif.setXrsreason4(obj.getString("Xrsreason4") );
                    notif.setXrsreason5(obj.getString("Xrsreason5") );
                    notif.setXrsreason6(obj.getString("Xrsreason6") );
                    notif.setXrsreason7(obj.getString("Xrsreason7") );



                    // One insert per array element, in array order, with no duplicate check.
                    dbHandler.insertSABNotifications(notif);

                }






            }
        }catch(Exception e){

            e.printStackTrace();
        }



    }


    // sync Installments
    public static void syncInstallments( String username, String password, String userId,Context ctx){


        // POSTs a filter to the installments endpoint on domain, then rebuilds the stored
        // installments from GridData in a 200 reply.
        String proxyUrl=domain+"DesktopModules/TMGWebAPI/API/Installments/LocalGet";


        // Create a new HttpClient and Post Header
        BasicHttpParams basicParams = new BasicHttpParams();

        HttpClient httpClient = new DefaultHttpClient(basicParams);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);


        try
        {

            HttpPost httpPost = new HttpPost(proxyUrl);
            httpPost.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));

            JSONObject jsonobjData = new JSONObject();


            jsonobjData.put("FromDueDate", JSONObject.NULL);
            jsonobjData.put("InstallmentTypeID", JSONObject.NULL);
            // The body asks for page 1 at 5 rows per page in ascending order. The loop stores
            // every entry GridData returns, whatever the count.
            jsonobjData.put("PageIndex", 1 );
            jsonobjData.put("PaymentStatusID", JSONObject.NULL);
            jsonobjData.put("RowsPerPage", 5);
            jsonobjData.put("SortOrder", "asc");
            jsonobjData.put("ToDueDate", JSONObject.NULL);
            jsonobjData.put("TotalPages", 0);
            jsonobjData.put("TotalRowCount", 0);

            jsonobjData.put("FromDueDate", null);
            jsonobjData.put("userID", username);


            StringEntity se = new StringEntity(jsonobjData.toString(), HTTP.UTF_8);
            se.setContentType("application/json; charset=utf-8");
            httpPost.setEntity(se);

            HttpResponse response = httpClient.execute(httpPost);

            if(response.getStatusLine().getStatusCode() == 200){

                String responseString = EntityUtils.toString(response.getEntity());

                JSONObject json = new JSONObject(responseString);

                // A missing or non-array GridData throws here, before deleteInstallments, so the
                // stored rows are left as they were.
                JSONArray ArrData = json.getJSONArray("GridData");



                DBHandler dbHandler=new DBHandler(ctx);
                // The delete runs before the first insert. A later failure inside the loop leaves
                // only the rows inserted up to that point.
                dbHandler.deleteInstallments();



                for (int i=0;i< ArrData.length();i++) {

                    JSONObject obj = ArrData.getJSONObject(i);



                    Model_Installment installment=new Model_Installment();

                    // DueDate arrives as yyyyMMdd
                    String ddate =   obj.getString("DueDate");
                    // The split needs at least eight characters. For 12345678 the parts are 1234,
                    // 56 and 78. A shorter value throws StringIndexOutOfBoundsException, which the
                    // catch below handles, ending the loop.
                    String year = ddate.substring( 0 , 4 );
                    String month = ddate.substring(4 , 6 );
                    String day = ddate.substring( 6 , 8 );

                    installment.setID(obj.getString("ID"));
                    installment.setInstallmentNo(obj.getString("InstallmentNo"));
                    installment.setPenalty(obj.getString("Penalty"));
                    // The stored date is rebuilt with dashes, so 12345678 becomes 1234-56-78.
                    installment.setDueDate(year +"-"+month+"-"+day);
                    installment.setInstallmentAmount(obj.getString("InstallmentAmount"));
                    installment.setInstallmentType(obj.getString("InstallmentType"));
                    installment.setPartiallyPaid(obj.getString("PartiallyPaid"));
                    installment.setPaymentStatus(obj.getString("PaymentStatus"));

                    // PaymentStatusID depends only on the length of PaymentStatus. A six-character
                    // status gives 1, and a status of five characters or fewer gives 0.
                    if(obj.getString("PaymentStatus").length()>5){

                        installment.setPaymentStatusID("1");
                    }else{

                        installment.setPaymentStatusID("0");
                    }

                    installment.setPaymentMethod(obj.getString("PaymentMethod"));


                    // Inserts the installment once every field and the derived status id are set.
                    dbHandler.insertInstallments(installment);
                }



            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    // sync Liberated CHecks
    public static void syncLiberatedChecks( String username, String password, String userId,Context ctx){



        // Follows the same POST, parse, delete and insert flow as syncInstallments, on the
        // liberated checks endpoint.
        String  proxyUrl = domain + "DesktopModules/TMGWebAPI/API/LiberatedChecks/LocalGet";


        // Create a new HttpClient and Post Header
        BasicHttpParams basicParams = new BasicHttpParams();

        HttpClient httpClient = new DefaultHttpClient(basicParams);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);


        try
        {

            HttpPost httpPost = new HttpPost(proxyUrl);
            httpPost.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));

            JSONObject jsonobjData = new JSONObject();


            // The filter sorts on ColName id in ascending order, page 1 at 5 rows per page. Every
            // other criterion is JSON null.
            jsonobjData.put("Amount", JSONObject.NULL);
            jsonobjData.put("CheckNo", JSONObject.NULL);
            jsonobjData.put("ColName", "id");
            jsonobjData.put("FromDueDate", JSONObject.NULL);
            jsonobjData.put("PageIndex", 1);
            jsonobjData.put("PaymentStatus", JSONObject.NULL);
            jsonobjData.put("RowsPerPage", 5);
            jsonobjData.put("SortOrder", "asc");
            jsonobjData.put("ToDueDate", JSONObject.NULL);
            jsonobjData.put("TotalPages", 0);
            jsonobjData.put("TotalRowCount", 0);
            jsonobjData.put("userID", username);



            StringEntity se = new StringEntity(jsonobjData.toString(), HTTP.UTF_8);
            se.setContentType("application/json");
            httpPost.setEntity(se);

            HttpResponse response = httpClient.execute(httpPost);

            if(response.getStatusLine().getStatusCode() == 200){

                String responseString = EntityUtils.toString(response.getEntity());

                JSONObject json = new JSONObject(responseString);

                JSONArray ArrData = json.getJSONArray("GridData");
                JSONObject obj = new JSONObject();

                DBHandler dbHandler=new DBHandler(ctx);
                // Reached only on a 200 reply with a GridData array, and always before the first
                // insert.
                dbHandler.deleteLiberatedChecks();



                for (int i=0;i< ArrData.length();i++) {

                    obj = ArrData.getJSONObject(i);

                    Model_LiberatedCheck liberatedCheck=new Model_LiberatedCheck();

                    liberatedCheck.setName(obj.getString("Name"));
                    liberatedCheck.setAmount(obj.getString("Amount"));
                    liberatedCheck.setCheckNo(obj.getString("CheckNo"));
                    liberatedCheck.setPaymentStatus(obj.getString("PaymentStatus"));


                    // DueDate arrives as yyyyMMdd
                    String ddate =   obj.getString("DueDate");
                    // The same yyyyMMdd split as in syncInstallments, so 12345678 is stored as
                    // 1234-56-78. Fewer than eight characters throws and ends the loop.
                    String year = ddate.substring( 0 , 4 );
                    String month = ddate.substring(4 , 6 );
                    String day = ddate.substring( 6 , 8 );


                    liberatedCheck.setDueDate(year +"-"+month+"-"+day);


                    // Each check is inserted after its date has been reformatted.
                    dbHandler.insertLiberatedChecks(liberatedCheck);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    // sync Bounced CHecks
    public static void syncBouncedChecks( String username, String password, String userId,Context ctx){

        // Same POST flow as the other check syncs, on the bounced checks endpoint, with its own
        // set of null filter fields.
        String  proxyUrl = domain + "DesktopModules/TMGWebAPI/API/BouncedChecks/LocalGet";


        // Create a new HttpClient and Post Header
        BasicHttpParams basicParams = new BasicHttpParams();

        HttpClient httpClient = new DefaultHttpClient(basicParams);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);


        try
        {

            HttpPost httpPost = new HttpPost(proxyUrl);
            httpPost.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));

            JSONObject jsonobjData = new JSONObject();


            // Every criterion except paging, sort column and userID is sent as JSON null, so the
            // body contains the keys with null values.
            jsonobjData.put("BouncedReasonID", JSONObject.NULL);
            jsonobjData.put("CheckNo", JSONObject.NULL);
            jsonobjData.put("CheckStatusID", JSONObject.NULL);
            jsonobjData.put("ColName", "id");
            jsonobjData.put("FromDueDate", JSONObject.NULL);
            jsonobjData.put("LegalStatusID", JSONObject.NULL);
            jsonobjData.put("PageIndex", 1);
            jsonobjData.put("RowsPerPage", 5);
            jsonobjData.put("SortOrder", "asc");
            jsonobjData.put("ToDueDate", JSONObject.NULL);
            jsonobjData.put("TotalAmount", JSONObject.NULL);
            jsonobjData.put("TotalPages", 0);
            jsonobjData.put("TotalRowCount", 0);
            jsonobjData.put("userID", username);



            StringEntity se = new StringEntity(jsonobjData.toString(), HTTP.UTF_8);
            se.setContentType("application/json");
            httpPost.setEntity(se);

            HttpResponse response = httpClient.execute(httpPost);

            if(response.getStatusLine().getStatusCode() == 200) {


                String responseString = EntityUtils.toString(response.getEntity());

                JSONObject json = new JSONObject(responseString);

                JSONArray ArrData = json.getJSONArray("GridData");


                DBHandler dbHandler=new DBHandler(ctx);
                // The delete runs only after GridData was found, and precedes every insert.
                dbHandler.deleteBouncedChecks();


                for (int i=0;i< ArrData.length();i++) {

                    JSONObject obj = ArrData.getJSONObject(i);

                    Model_BouncedCheck bouncedCheck=new Model_BouncedCheck();

                    bouncedCheck.setID(obj.getString("ID"));
                    bouncedCheck.setBankCharges(obj.getString("BankCharges"));
                    bouncedCheck.setBankName(obj.getString("BankName"));
                    bouncedCheck.setBouncedReason(obj.getString("BouncedReason"));

                    bouncedCheck.setCheckAmount(obj.getString("CheckAmount"));
                    bouncedCheck.setCheckNo(obj.getString("CheckNo"));
                    bouncedCheck.setCheckStatus(obj.getString("CheckStatus"));
                    bouncedCheck.setCheckStatusCode(obj.getString("CheckStatusCode"));
                    // DueDate is stored exactly as received here, without the dash reformatting
                    // used for installments and liberated checks.
                    bouncedCheck.setDueDate(obj.getString("DueDate"));
                    bouncedCheck.setEmployee(obj.getString("Employee"));
                    bouncedCheck.setLegalCharges(obj.getString("LegalCharges"));
                    bouncedCheck.setLegalStatus(obj.getString("LegalStatus"));
                    bouncedCheck.setMovements(obj.getString("Movements"));
                    bouncedCheck.setPaymentStatus(obj.getString("PaymentStatus"));
                    bouncedCheck.setPenalty(obj.getString("Penalty"));
                    bouncedCheck.setTotalAmount(obj.getString("TotalAmount"));

                    // One row per GridData entry. A missing key in any field throws JSONException
                    // and stops the loop.
                    dbHandler.insertBouncedChecks(bouncedCheck);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    
 // sync refund reason
    public static void syncRefundsReasons( String username, String password,Context ctx){


        try {

            // The lookup syncs use URL.openConnection instead of HttpClient and set no timeouts. A
            // stalled server can therefore hold the calling thread for the connection's default
            // timeout.
            URL url = new URL(domain+"DesktopModules/TMGWebAPI/API/Refunds/GetReasons");
            URLConnection urlConnection = url.openConnection();

            urlConnection.setRequestProperty("Content-Type", "application/json");

            String auth = username + ":" + password;

            // The header is built by hand from username:password, using the platform default
            // charset. NO_WRAP keeps Base64 from adding a line break inside the header value.
            urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP)));


            // getInputStream sends the GET. For an error status such as 401 or 404 it throws
            // IOException, which is caught below before deleteRefundReasons is reached.
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));


            // Only the first line of the body is read, so the whole JSON array must arrive on a
            // single line. A multi-line body fails to parse and skips the delete.
            String s=in.readLine();

            JSONArray jsonArray=new JSONArray(s);

            DBHandler dbHandler=new DBHandler(ctx);

            // Reached only after the whole array parsed, so a malformed reply leaves the stored
            // reasons in place.
            dbHandler.deleteRefundReasons();

            for ( int i=0;i< jsonArray.length();i++){



                // The cast throws ClassCastException for an element that is not an object. The
                // Exception handler catches it, and elements before it are already inserted.
                JSONObject jrecord= (JSONObject) jsonArray.get(i);

                Model_Lookup lookup=new Model_Lookup();
                // ID is read with getLong, and Name and NameAr with getString. A missing key
                // throws JSONException at that element.
                lookup.setID(jrecord.getLong("ID"));
                lookup.setName(jrecord.getString("Name"));
                lookup.setNameAr(jrecord.getString("NameAr"));


                dbHandler.insertRefundReason(lookup);


            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    // sync Positions
    public static void syncPositions( String username, String password,Context ctx){


        try {
            // Same single-line GET, parse, delete and insert flow as syncRefundsReasons, for the
            // positions lookup.
            URL url = new URL(domain+"DesktopModules/TMGWebAPI/API/Request/GetPositions");

            URLConnection urlConnection = url.openConnection();

            urlConnection.setRequestProperty("Content-Type", "application/json");



            String auth = username + ":" + password;



            // Basic credentials are built in the same way as in syncRefundsReasons, with NO_WRAP
            // keeping the header on one line.
            urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP)));




            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            // As in the other lookup syncs, only the first body line is parsed as the array.
            String s=in.readLine();

            JSONArray jsonArray=new JSONArray(s);

            DBHandler dbHandler=new DBHandler(ctx);

            // Runs only after the array parsed, then one insert per element in order.
            dbHandler.deletePositions();

            for ( int i=0;i< jsonArray.length();i++){



                JSONObject jrecord= (JSONObject) jsonArray.get(i);

                Model_Lookup lookup=new Model_Lookup();
                lookup.setID(jrecord.getLong("ID"));
                lookup.setName(jrecord.getString("Name"));
                lookup.setNameAr(jrecord.getString("NameAr"));


                dbHandler.insertPositions(lookup);


            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    // sync Departments
    public static void syncDepartments( String username, String password,Context ctx){


        try {

            // Departments lookup, fetched and stored with the same single-line GET flow as the
            // other lookup syncs.
            URL url = new URL(domain+"DesktopModules/TMGWebAPI/API/InquiriesAndSuggestions/GetDepartments");
            URLConnection urlConnection = url.openConnection();

            urlConnection.setRequestProperty("Content-Type", "application/json");

            String auth = username + ":" + password;
            urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP)));



            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String s=in.readLine();

            JSONArray jsonArray=new JSONArray(s);

            DBHandler dbHandler=new DBHandler(ctx);

            // Reached only after the connection, the read and the parse succeed. An error status
            // never gets here.
            dbHandler.deleteDepartments();

            for ( int i=0;i< jsonArray.length();i++){



                JSONObject jrecord= (JSONObject) jsonArray.get(i);

                Model_Lookup lookup=new Model_Lookup();
                lookup.setID(jrecord.getLong("ID"));
                lookup.setName(jrecord.getString("Name"));
                lookup.setNameAr(jrecord.getString("NameAr"));


                dbHandler.insertDepartments(lookup);


            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }



    }


    // sync rceipt Procudere Reasons
    public static void syncReceiptProceduresReasons( String username, String password,Context ctx){


        try {

            // Receipt procedure reasons, fetched with the same single-line GET and rebuild flow.
            URL url = new URL(domain+"DesktopModules/TMGWebAPI/API/ReceiptProcedures/GetReasons");
            URLConnection urlConnection = url.openConnection();

            urlConnection.setRequestProperty("Content-Type", "application/json");

            String auth = username + ":" + password;
            urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP)));



            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String s=in.readLine();

            JSONArray jsonArray=new JSONArray(s);

            DBHandler dbHandler=new DBHandler(ctx);

            // Runs only once the reply parsed as an array, before the first insert.
            dbHandler.deleteReceiptProceduresReasons();

            for ( int i=0;i< jsonArray.length();i++){



                JSONObject jrecord= (JSONObject) jsonArray.get(i);

                Model_Lookup lookup=new Model_Lookup();
                lookup.setID(jrecord.getLong("ID"));
                lookup.setName(jrecord.getString("Name"));
                lookup.setNameAr(jrecord.getString("NameAr"));


                dbHandler.insertReceiptProceduresReasons(lookup);


            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }




    }

    // sync Branches
    public static void syncBranches( String username, String password,Context ctx){


        try {

            // Branches lookup, using the same hand-built Basic header and single-line read.
            URL url = new URL(domain+"DesktopModules/TMGWebAPI/API/ContractsProcessing/GetBranches");
            URLConnection urlConnection = url.openConnection();

            urlConnection.setRequestProperty("Content-Type", "application/json");

            String auth = username + ":" + password;
            urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP)));



            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String s=in.readLine();

            JSONArray jsonArray=new JSONArray(s);

            DBHandler dbHandler=new DBHandler(ctx);

            // Runs only after a successful parse, so a failed request keeps the stored branches.
            dbHandler.deleteBranches();

            for ( int i=0;i< jsonArray.length();i++){



                JSONObject jrecord= (JSONObject) jsonArray.get(i);

                Model_Lookup lookup=new Model_Lookup();
                lookup.setID(jrecord.getLong("ID"));
                lookup.setName(jrecord.getString("Name"));
                lookup.setNameAr(jrecord.getString("NameAr"));


                dbHandler.insertBranches(lookup);


            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }




    }

    // sync request Types
    public static void syncRequestTypes( String username, String password,Context ctx){


        try {

            // Request types lookup, using the same GET, parse, delete and insert sequence as the
            // other lookups.
            URL url = new URL(domain+"DesktopModules/TMGWebAPI/API/OtherRequest/GetRequestTypes");
            URLConnection urlConnection = url.openConnection();

            urlConnection.setRequestProperty("Content-Type", "application/json");

            String auth = username + ":" + password;
            urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP)));



            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String s=in.readLine();

            JSONArray jsonArray=new JSONArray(s);

            DBHandler dbHandler=new DBHandler(ctx);

            // Like the other lookup deletes, this runs after the array parsed and before any
            // insert.
            dbHandler.deleteRequestTypes();

            for ( int i=0;i< jsonArray.length();i++){



                JSONObject jrecord= (JSONObject) jsonArray.get(i);

                Model_Lookup lookup=new Model_Lookup();
                lookup.setID(jrecord.getLong("ID"));
                lookup.setName(jrecord.getString("Name"));
                lookup.setNameAr(jrecord.getString("NameAr"));


                dbHandler.insertRequestTypes(lookup);


            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }




    }

    // sync Previous Requests
    public static void syncPreviousRequests( String username, String password, String userId,Context ctx){


        // POSTs a filter for userId with null Status, ID and date range, then rebuilds the stored
        // previous requests from GridData.
        String proxyUrl=domain+"DesktopModules/TMGWebAPI/API/Request/Get";

        // Create a new HttpClient and Post Header
        BasicHttpParams basicParams = new BasicHttpParams();

        HttpClient httpClient = new DefaultHttpClient(basicParams);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);


        try
        {


            HttpPost httpPost = new HttpPost(proxyUrl);
            httpPost.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));

            JSONObject jsonobjData = new JSONObject();


            jsonobjData.put("Status", JSONObject.NULL);
            jsonobjData.put("ID", JSONObject.NULL);
            jsonobjData.put("FromDate", JSONObject.NULL);
            jsonobjData.put("ToDate", JSONObject.NULL);
            jsonobjData.put("UserID", userId);
            // RowsPerPage, TotalPages and TotalRowCount are sent as the string 0, not as numbers
            // as in syncNotifications.
            jsonobjData.put("RowsPerPage", "0");
            jsonobjData.put("TotalPages", "0");
            jsonobjData.put("TotalRowCount", "0");


            StringEntity se = new StringEntity(jsonobjData.toString(), HTTP.UTF_8);
            se.setContentType("application/json; charset=utf-8");
            httpPost.setEntity(se);

            HttpResponse response = httpClient.execute(httpPost);

            if(response.getStatusLine().getStatusCode() == 200){

                String responseString = EntityUtils.toString(response.getEntity());

                JSONObject json = new JSONObject(responseString);

                // A missing GridData key throws here, before deletePreviousRequests, so stored
                // requests survive a malformed reply.
                JSONArray ArrData = json.getJSONArray("GridData");


                DBHandler dbHandler=new DBHandler(ctx);

                // The delete precedes every insert. A failure at a later entry leaves only the
                // earlier ones stored.
                dbHandler.deletePreviousRequests();

                for (int i=0;i< ArrData.length();i++) {

                    JSONObject obj = ArrData.getJSONObject(i);

                    Model_PreviousRequest r=new Model_PreviousRequest();

                    // Only ID is read as a long. Every other field, including numeric-looking ones
                    // such as RequestTypeID and Status, is stored as the text getString returns.
                    r.setID(obj.getLong("ID"));
                    r.setRequestTypeID(obj.getString("RequestTypeID"));
                    r.setUserID(obj.getString("UserID"));
                    r.setRequestTypeName(obj.getString("RequestTypeName"));
                    r.setRequestTypeNameAr(obj.getString("RequestTypeNameAr"));
                    r.setRequestStatusName(obj.getString("RequestStatusName"));
                    r.setRequestStatusNameAr(obj.getString("RequestStatusNameAr"));
                    r.setClientName(obj.getString("ClientName"));
                    r.setContractNumber(obj.getString("ContractNumber"));
                    r.setUnitNumber(obj.getString("UnitNumber"));
                    r.setDepartmentID(obj.getString("DepartmentID"));
                    r.setDepartmentName(obj.getString("DepartmentName"));
                    r.setDepartmentNameAR(obj.getString("DepartmentNameAR"));
                    r.setEmployeeName(obj.getString("EmployeeName"));
                    r.setEmployeeNameAr(obj.getString("EmployeeNameAr"));
                    r.setProjectID(obj.getString("ProjectID"));
                    r.setProjectName(obj.getString("ProjectName"));
                    r.setNotes(obj.getString("Notes"));
                    r.setStatus(obj.getString("Status"));
                    r.setExecutionPeriod(obj.getString("ExecutionPeriod"));
                    r.setCreatedDate(obj.getString("CreatedDate"));
                    r.setFinishedDate(obj.getString("FinishedDate"));
                    r.setIsCanceled(obj.getString("IsCanceled"));
                    r.setAssignedTo(obj.getString("AssignedTo"));
                    r.setRespone(obj.getString("Respone"));


                    dbHandler.insertPreviousRequests(r);

                }

            }

        } catch (Exception e) {
            // Any exception ends the sync quietly, after being printed.
            e.printStackTrace();

        }



    }


    // call reset password; returns 1 when the server reports exceptions
    public static int resetPassword( String username){

        // Stays 0 unless a 200 reply lists at least one exception.
        int response=0;

       // username must not be null, because trim runs before the try and a NullPointerException is
       // not caught here. Surrounding spaces are removed and the rest is URI-encoded.
       String  proxyUrl = domain + "DesktopModules/TMGWebAPI/API/UserLogin/ResetPassword?username="+ Uri.encode(username.trim());


        HttpClient httpClient = new DefaultHttpClient();

        HttpGet httpGet = new HttpGet(proxyUrl);

        // This request carries no Authorization header, unlike the other calls in this class.
        httpGet.addHeader("Accept", "application/json");
        httpGet.addHeader("Content-Type", "application/json");


        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);

            if(httpResponse.getStatusLine().getStatusCode() == 200){

                String responseString = EntityUtils.toString(httpResponse.getEntity());

                JSONObject json = new JSONObject(responseString);

                // A 200 body must hold an Exceptions array. A missing key throws JSONException,
                // which is caught, and the result stays 0.
                JSONArray ArrData = json.getJSONArray("Exceptions");

                if(ArrData.length()>0){

                    response=1;

                }

            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 0 covers success, a non-200 status and every caught failure. Callers can only tell a
        // reported exception (1) from everything else.
        return  response;

    }


    // update notification read status
    public static void updateMyNotification(String username, String password, String userId, Context ctx){


        // userId must be non-null, because trim runs outside the try. The trimmed id goes into the
        // query string unencoded.
        String  proxyUrl = domain + "DesktopModules/TMGWebAPI/API/LatestNotifications/UpdateMyNotification?UserID="+ userId.trim();



            try {
                HttpClient httpClient = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet(proxyUrl);
                // Authenticates with the caller's username and password, then asks for a JSON
                // reply.
                httpGet.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));

                httpGet.addHeader("Accept", "application/json");
                httpGet.addHeader("Content-Type", "application/json");


                HttpResponse httpResponse = httpClient.execute(httpGet);
                if(httpResponse.getStatusLine().getStatusCode() == 200){

                    String responseString = EntityUtils.toString(httpResponse.getEntity());

                   // With a 200 status, any non-empty body shows a message box built from the
                   // LoginFaild and ErrorNetwork strings. An empty body, another status or a
                   // network failure shows nothing.
                   if(!responseString.equals("")){

                       CustomMessageBox.showMessageBox(ctx, ctx.getResources().getString(R.string.LoginFaild), ctx.getResources().getString(R.string.ErrorNetwork));
                }

                }
            } catch (ClientProtocolException e) {
                // Only ClientProtocolException and IOException are caught. A runtime exception
                // from the message box call propagates to the caller.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


    }

}
