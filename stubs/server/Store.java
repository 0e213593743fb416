/*
 * Part of the stand-in for the app's server (not the real server): the state it keeps while it
 * runs (accounts, codes, phone books, credits, messages, feedback) and the work of each route.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All methods are synchronized: one request at a time changes or reads the state. */
class Store {

    static final int PAGE_SIZE = 25;

    /** A failed answer: its errno and the text the app shows. */
    static class Failure extends Exception {
        final int errno;

        Failure(int errno, String text) {
            super(text);
            this.errno = errno;
        }
    }

    /** Where an account's icon is kept: a name under /icons/ and its bytes. */
    interface Icons {
        String save(long userId, Request.FilePart file);

        String url(String name);
    }

    static class Account {
        long id;
        String phone;
        String password;
        String nickname;
        int gender = -1;
        String birthday;
        String industry;
        String icon;
        long integration;
    }

    static class Contact {
        String phone;
        String name;
    }

    static class Credit {
        long fromUserId;
        String toPhone;
        long amount;
        Date time;
    }

    static class Message {
        long id;
        String phone;
        String type;
        String content;
        Date time;
        boolean read;
    }

    private final Icons icons;
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private long nextId = 1;

    private final Map<String, String> codes = new HashMap<String, String>(); // phone|reason
    private final Map<String, String> lastCodes = new HashMap<String, String>(); // phone
    private final Set<String> verified = new HashSet<String>(); // phone|reason
    private final Map<String, Account> byPhone = new LinkedHashMap<String, Account>();
    private final Map<Long, Account> byId = new HashMap<Long, Account>();
    private final Map<Long, Map<String, Contact>> phoneBooks = new HashMap<Long, Map<String, Contact>>();
    private final Map<String, Long> phoneIds = new HashMap<String, Long>();
    private final Map<Long, String> phonesById = new HashMap<Long, String>();
    /** The current credit of each giver to each phone: giving again replaces the amount. */
    private final Map<String, Credit> credits = new LinkedHashMap<String, Credit>(); // giver|phone
    private final List<Message> messages = new ArrayList<Message>();
    private final List<String> feedback = new ArrayList<String>();

    Store(Icons icons) {
        this.icons = icons;
    }

    // ---- accounts ----

    synchronized String lastCode(String phone) {
        return lastCodes.get(phone(phone));
    }

    /** Makes a 5-digit code and "sends" it: the text the app's SMS receiver reads goes to stdout. */
    synchronized void getAuthCode(Request r) throws Failure {
        String phone = requirePhone(r);
        String reason = reason(r);
        if ("renew".equals(reason) && !byPhone.containsKey(phone)) {
            throw new Failure(-909, "该手机号尚未注册");
        }
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(phone + "|" + reason, code);
        lastCodes.put(phone, code);
        verified.remove(phone + "|" + reason);
        // The receiver's pattern wants the tag first, then 验证码是 and the digits, on one line.
        PrintStream out = out();
        out.println("SMS to " + phone + ":");
        out.println("【睿财】您的验证码是" + code + "，请勿告诉他人。");
    }

    synchronized void verifyAuthCode(Request r) throws Failure {
        String phone = requirePhone(r);
        String reason = reason(r);
        if ("register".equals(reason) && byPhone.containsKey(phone)) {
            throw new Failure(-905, "该手机号已注册");
        }
        if ("renew".equals(reason) && !byPhone.containsKey(phone)) {
            throw new Failure(-909, "该手机号尚未注册");
        }
        useCode(phone, reason, r.get("authcode"));
        verified.add(phone + "|" + reason);
    }

    /** Registers (reason register) or sets a new password (reason renew) after verifyAuthCode. */
    synchronized JSONObject setPassword(Request r) throws Failure, JSONException {
        String phone = requirePhone(r);
        String reason = reason(r);
        String password = require(r, "password");
        checkPassword(password);
        if (!verified.contains(phone + "|" + reason)) {
            throw new Failure(-903, "请先验证手机号");
        }
        Account account = byPhone.get(phone);
        if ("register".equals(reason)) {
            if (account != null) {
                throw new Failure(-905, "该手机号已注册");
            }
            String nickname = require(r, "nickname");
            account = new Account();
            account.id = nextUserId++;
            account.phone = phone;
            account.nickname = nickname;
            byPhone.put(phone, account);
            byId.put(account.id, account);
        } else if (account == null) {
            throw new Failure(-909, "该手机号尚未注册");
        }
        verified.remove(phone + "|" + reason);
        account.password = password;
        if (r.files.containsKey("icon")) {
            account.icon = icons.save(account.id, r.files.get("icon"));
        }
        return userJson(account);
    }

    synchronized JSONObject forgotPassword(Request r) throws Failure, JSONException {
        String phone = requirePhone(r);
        String password = require(r, "password");
        checkPassword(password);
        Account account = byPhone.get(phone);
        if (account == null) {
            throw new Failure(-909, "该手机号尚未注册");
        }
        useCode(phone, reason(r), r.get("authcode"));
        account.password = password;
        return userJson(account);
    }

    synchronized JSONObject login(Request r) throws Failure, JSONException {
        String phone = requirePhone(r);
        Account account = byPhone.get(phone);
        if (account == null) {
            throw new Failure(-909, "用户不存在");
        }
        if (!account.password.equals(r.get("password"))) {
            throw new Failure(-431, "密码错误");
        }
        return userJson(account);
    }

    synchronized JSONObject updateUserInfo(Request r) throws Failure, JSONException {
        Account account = requireUser(r);
        String nickname = r.get("nickname");
        if (nickname != null && nickname.length() > 0) {
            if (nickname.length() > 20) {
                throw new Failure(-1, "昵称不能超过20个字");
            }
            account.nickname = nickname;
        }
        if (r.get("gender") != null) {
            account.gender = (int) number(r.get("gender"), "性别");
        }
        if (r.get("birthday") != null) {
            account.birthday = r.get("birthday");
        }
        if (r.get("industry") != null) {
            account.industry = r.get("industry");
        }
        if (r.files.containsKey("icon")) {
            account.icon = icons.save(account.id, r.files.get("icon"));
        }
        return userJson(account);
    }

    /** The profiles of the ids in requestid (a JSON array text) that exist. */
    synchronized JSONArray getUserInfos(Request r) throws Failure, JSONException {
        requireUser(r);
        JSONArray ids = jsonArray(require(r, "requestid"), "requestid");
        JSONArray users = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            Account account = byId.get(number(ids.getString(i), "requestid"));
            if (account != null) {
                users.put(userJson(account));
            }
        }
        return users;
    }

    // ---- contacts and credits ----

    /** Adds the uploaded phone book to the user's (a phone already there gets the new name). */
    synchronized void uploadContacts(Request r) throws Failure, JSONException {
        Account account = requireUser(r);
        JSONArray list = jsonArray(require(r, "contact_list"), "contact_list");
        Map<String, Contact> book = phoneBook(account.id);
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String phone = phone(item.optString("friend_phone"));
            if (phone.length() == 0 || phone.equals(account.phone)) {
                continue;
            }
            boolean known = book.containsKey(phone);
            Contact contact = known ? book.get(phone) : new Contact();
            contact.phone = phone;
            String name = item.optString("friend_name");
            contact.name = name.length() > 0 ? name : phone;
            book.put(phone, contact);
            phoneId(phone);
            if ("yes".equals(r.get("inform")) && !known && byPhone.containsKey(phone)) {
                addMessage(phone, "friend", "你的好友" + account.nickname + "（" + account.phone + "）也在这里了");
            }
        }
    }

    /**
     * The phone book as friends: one entry per name with its phones, whether each has an account,
     * and what the user credited. status (1 or 2) is checked but both answer the whole book.
     */
    synchronized JSONArray getDownloads(Request r) throws Failure, JSONException {
        Account account = requireUser(r);
        String status = r.get("status");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new Failure(-1, "参数错误：status");
        }
        Map<String, JSONObject> friends = new LinkedHashMap<String, JSONObject>();
        for (Contact contact : phoneBook(account.id).values()) {
            JSONObject friend = friends.get(contact.name);
            if (friend == null) {
                friend = new JSONObject();
                friend.put("friend_name", contact.name);
                friend.put("is_register", false);
                friend.put("phone_list", new JSONArray());
                friends.put(contact.name, friend);
            }
            Account owner = byPhone.get(contact.phone);
            JSONObject phone = new JSONObject();
            phone.put("friend_phone_id", phoneId(contact.phone));
            phone.put("friend_phone", contact.phone);
            if (owner != null) {
                phone.put("friend_user_id", owner.id);
                friend.put("is_register", true);
            }
            phone.put("is_register", owner != null);
            friend.getJSONArray("phone_list").put(phone);
            Credit credit = credits.get(account.id + "|" + contact.phone);
            if (credit != null) {
                friend.put("credit_amount", friend.optLong("credit_amount") + credit.amount);
            }
        }
        JSONArray answer = new JSONArray();
        for (JSONObject friend : friends.values()) {
            answer.put(friend);
        }
        return answer;
    }

    /**
     * target_phone_id is a friend_phone_id of credit/download, or else the number of a phone in
     * the user's phone book or of an account. Giving again to the same phone replaces the amount.
     */
    synchronized void giveCredit(Request r) throws Failure {
        Account account = requireUser(r);
        String target = require(r, "target_phone_id");
        String phone = null;
        try {
            phone = phonesById.get(Long.parseLong(target));
        } catch (NumberFormatException e) {
            // not an id
        }
        if (phone == null) {
            phone = phone(target);
            if (!phoneBook(account.id).containsKey(phone) && !byPhone.containsKey(phone)) {
                throw new Failure(-1, "没有这个好友");
            }
        }
        if (phone.equals(account.phone)) {
            throw new Failure(-1, "不能给自己信用");
        }
        long amount = number(require(r, "credit_amount"), "信用额度");
        if (amount < 0) {
            throw new Failure(-1, "信用额度不能为负数");
        }
        String key = account.id + "|" + phone;
        Credit credit = credits.remove(key);
        if (credit == null) {
            credit = new Credit();
        }
        credit.fromUserId = account.id;
        credit.toPhone = phone;
        credit.amount = amount;
        credit.time = new Date();
        credits.put(key, credit);
        phoneId(phone);
        addMessage(phone, "credit", account.nickname + "给了你" + amount + "信用");
    }

    /** The user and the friends of the user's phone book who have accounts, by money received. */
    synchronized JSONObject topFriends(Request r) throws Failure, JSONException {
        Account account = requireUser(r);
        List<Account> ranked = new ArrayList<Account>();
        ranked.add(account);
        Map<String, Contact> book = phoneBook(account.id);
        for (Contact contact : book.values()) {
            Account friend = byPhone.get(contact.phone);
            if (friend != null && !ranked.contains(friend)) {
                ranked.add(friend);
            }
        }
        sortByMoney(ranked);
        JSONArray list = new JSONArray();
        for (Account friend : ranked) {
            Contact contact = book.get(friend.phone);
            list.put(friendJson(friend, contact != null ? contact.name : friend.nickname));
        }
        return ranking(account, ranked, list);
    }

    /** Every account by money received, page_no pages of 25; the rank is over all of them. */
    synchronized JSONObject fullServiceRankings(Request r) throws Failure, JSONException {
        Account account = requireUser(r);
        long page = number(require(r, "page_no"), "页码");
        List<Account> ranked = new ArrayList<Account>(byId.values());
        sortByMoney(ranked);
        JSONArray list = new JSONArray();
        for (int i = (int) Math.max(0, (page - 1) * PAGE_SIZE); i < ranked.size() && i < page * PAGE_SIZE; i++) {
            list.put(friendJson(ranked.get(i), ranked.get(i).nickname));
        }
        return ranking(account, ranked, list);
    }

    /** The credits the user's phone received, newest first, page_no pages of 25, with totals. */
    synchronized JSONObject myWorth(Request r) throws Failure, JSONException {
        Account account = requireUser(r);
        long page = number(require(r, "page_no"), "页码");
        if (page < 1) {
            throw new Failure(-1, "参数错误：page_no");
        }
        List<Credit> received = received(account.phone);
        Collections.reverse(received);
        JSONArray list = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = (int) ((page - 1) * PAGE_SIZE); i < received.size() && i < page * PAGE_SIZE; i++) {
            JSONObject item = new JSONObject();
            item.put("credit_amount", received.get(i).amount);
            item.put("create_time", format.format(received.get(i).time));
            list.put(item);
        }
        List<Account> all = new ArrayList<Account>(byId.values());
        sortByMoney(all);
        return ranking(account, all, list);
    }

    // ---- messages and feedback ----

    /** The user's messages with an id above message_id (all when it is absent), oldest first. */
    synchronized JSONArray messages(Request r) throws Failure, JSONException {
        Account account = requireUser(r);
        long after = r.get("message_id") == null ? 0 : number(r.get("message_id"), "message_id");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray list = new JSONArray();
        for (Message message : messages) {
            if (message.phone.equals(account.phone) && message.id > after) {
                JSONObject item = new JSONObject();
                item.put("message_id", message.id);
                item.put("create_time", format.format(message.time));
                item.put("content", message.content);
                item.put("message_type", message.type);
                item.put("is_read", message.read);
                list.put(item);
            }
        }
        return list;
    }

    synchronized void markAsRead(Request r) throws Failure, JSONException {
        Account account = requireUser(r);
        JSONArray ids = jsonArray(require(r, "message_ids"), "message_ids");
        Set<Long> read = new HashSet<Long>();
        for (int i = 0; i < ids.length(); i++) {
            read.add(number(ids.getString(i), "message_ids"));
        }
        for (Message message : messages) {
            if (message.phone.equals(account.phone) && read.contains(message.id)) {
                message.read = true;
            }
        }
    }

    synchronized void feedback(Request r) throws Failure {
        Account account = requireUser(r);
        String content = require(r, "content");
        feedback.add(account.id + ": " + content);
        out().println("feedback from user " + account.id + ": " + content);
    }

    // ---- helpers ----

    /** Standard output in UTF-8 whatever the platform's charset, so the Chinese text stays whole. */
    private static PrintStream out() {
        try {
            return new PrintStream(System.out, true, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return System.out;
        }
    }

    private void addMessage(String phone, String type, String content) {
        Message message = new Message();
        message.id = nextId++;
        message.phone = phone;
        message.type = type;
        message.content = content;
        message.time = new Date();
        messages.add(message);
    }

    private JSONObject userJson(Account account) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("user_id", account.id);
        json.put("phone", account.phone);
        json.put("nickname", account.nickname);
        json.put("gender", account.gender);
        json.put("birthday", account.birthday);
        json.put("industry", account.industry);
        if (account.icon != null) {
            json.put("icon_url", icons.url(account.icon));
        }
        json.put("integration", account.integration);
        json.put("total_credited_num", received(account.phone).size());
        json.put("total_credited_money", money(account.phone));
        return json;
    }

    private JSONObject friendJson(Account friend, String name) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("friend_user_id", friend.id);
        json.put("friend_name", name);
        json.put("friend_phone_id", phoneId(friend.phone));
        if (friend.icon != null) {
            json.put("friend_icon_url", icons.url(friend.icon));
        }
        json.put("total_credited_num", received(friend.phone).size());
        json.put("total_credited_money", money(friend.phone));
        return json;
    }

    /** The user's totals, the user's dense rank in the sorted list (1 = most money) and the list. */
    private JSONObject ranking(Account account, List<Account> sorted, JSONArray list) throws JSONException {
        long mine = money(account.phone);
        Set<Long> higher = new HashSet<Long>();
        for (Account other : sorted) {
            if (money(other.phone) > mine) {
                higher.add(money(other.phone));
            }
        }
        JSONObject json = new JSONObject();
        json.put("ranking", higher.size() + 1);
        json.put("total_credited_money", mine);
        json.put("total_credited_num", received(account.phone).size());
        json.put("credit_list", list);
        return json;
    }

    private void sortByMoney(List<Account> accounts) {
        Collections.sort(accounts, new Comparator<Account>() {
            @Override
            public int compare(Account a, Account b) {
                long ma = money(a.phone);
                long mb = money(b.phone);
                if (ma != mb) {
                    return ma > mb ? -1 : 1;
                }
                int na = received(a.phone).size();
                int nb = received(b.phone).size();
                if (na != nb) {
                    return nb - na;
                }
                return a.id < b.id ? -1 : (a.id == b.id ? 0 : 1);
            }
        });
    }

    /** Credits received by a phone, oldest first. */
    private List<Credit> received(String phone) {
        List<Credit> list = new ArrayList<Credit>();
        for (Credit credit : credits.values()) {
            if (credit.toPhone.equals(phone)) {
                list.add(credit);
            }
        }
        return list;
    }

    private long money(String phone) {
        long sum = 0;
        for (Credit credit : received(phone)) {
            sum += credit.amount;
        }
        return sum;
    }

    private Map<String, Contact> phoneBook(long userId) {
        Map<String, Contact> book = phoneBooks.get(userId);
        if (book == null) {
            book = new LinkedHashMap<String, Contact>();
            phoneBooks.put(userId, book);
        }
        return book;
    }

    /** One id for each phone number ever seen. */
    private long phoneId(String phone) {
        Long id = phoneIds.get(phone);
        if (id == null) {
            id = nextId++;
            phoneIds.put(phone, id);
            phonesById.put(id, phone);
        }
        return id;
    }

    private void useCode(String phone, String reason, String code) throws Failure {
        String key = phone + "|" + reason;
        if (code == null || !code.equals(codes.get(key))) {
            throw new Failure(-903, "验证码错误");
        }
        codes.remove(key);
    }

    private static void checkPassword(String password) throws Failure {
        if (password.length() < 6 || password.length() > 12) {
            throw new Failure(-1, "密码长度应为6到12位");
        }
    }

    private Account requireUser(Request r) throws Failure {
        Account account = byId.get(number(require(r, "user_id"), "user_id"));
        if (account == null) {
            throw new Failure(-909, "用户不存在");
        }
        return account;
    }

    private static String require(Request r, String name) throws Failure {
        String value = r.get(name);
        if (value == null || value.length() == 0) {
            throw new Failure(-1, "缺少参数：" + name);
        }
        return value;
    }

    private static String requirePhone(Request r) throws Failure {
        String phone = phone(require(r, "phone"));
        if (phone.length() == 0) {
            throw new Failure(-1, "手机号不正确");
        }
        return phone;
    }

    private static String reason(Request r) throws Failure {
        String reason = r.get("reason");
        if (!"register".equals(reason) && !"renew".equals(reason)) {
            throw new Failure(-1, "参数错误：reason");
        }
        return reason;
    }

    private static long number(String text, String what) throws Failure {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new Failure(-1, "参数错误：" + what);
        }
    }

    private static JSONArray jsonArray(String text, String what) throws Failure {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            throw new Failure(-1, "参数错误：" + what);
        }
    }

    /** The bare number: "86|138 0013 8000" and "+8613800138000" both give "13800138000". */
    static String phone(String text) {
        if (text == null) {
            return "";
        }
        String digits = text.substring(text.indexOf('|') + 1).replaceAll("[^0-9]", "");
        if (digits.length() > 11 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }
}
