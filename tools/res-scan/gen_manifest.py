#!/usr/bin/env python3
"""Writes src/main/AndroidManifest.xml: every Activity, Service, BroadcastReceiver and ContentProvider of the
first commit that the system can create (public, not abstract, not an inner class registered in code),
with the intent filters their callers use; permissions the code asks for; FileProvider; meta-data the code
reads (placeholder values). A class that the build leaves out (build-excludes.txt) is left out here too: only
classes in target/classes are named. Run tools/res-scan/components.py first, after a compile."""
import json, os
comps = json.load(open('target/res-scan/components.json'))
A = 'com.cylavik.im.main'
PERMS = '''INTERNET ACCESS_NETWORK_STATE ACCESS_WIFI_STATE WAKE_LOCK VIBRATE RECEIVE_BOOT_COMPLETED FOREGROUND_SERVICE
MODIFY_AUDIO_SETTINGS REQUEST_INSTALL_PACKAGES GET_TASKS
WRITE_EXTERNAL_STORAGE READ_EXTERNAL_STORAGE READ_MEDIA_IMAGES READ_MEDIA_VIDEO READ_MEDIA_AUDIO CAMERA RECORD_AUDIO
READ_PHONE_STATE READ_PHONE_NUMBERS CALL_PHONE ANSWER_PHONE_CALLS PROCESS_OUTGOING_CALLS READ_CALL_LOG WRITE_CALL_LOG USE_SIP
ACCESS_FINE_LOCATION ACCESS_COARSE_LOCATION ACCESS_BACKGROUND_LOCATION READ_CALENDAR WRITE_CALENDAR READ_CONTACTS
WRITE_CONTACTS GET_ACCOUNTS SEND_SMS RECEIVE_SMS READ_SMS RECEIVE_MMS RECEIVE_WAP_PUSH BODY_SENSORS ACTIVITY_RECOGNITION
BLUETOOTH BLUETOOTH_CONNECT POST_NOTIFICATIONS SYSTEM_ALERT_WINDOW'''.split()
def VIEW(host):
    return ('<action android:name="android.intent.action.VIEW"/>\n<category android:name="android.intent.category.DEFAULT"/>\n'
            '<category android:name="android.intent.category.BROWSABLE"/>\n<data android:scheme="guagua" android:host="%s"/>' % host)
FILTERS = {
 A + '.ui.activity.SplashActivity': [
    '<action android:name="android.intent.action.MAIN"/>\n<category android:name="android.intent.category.LAUNCHER"/>',
    '<action android:name="com.cylavik.im.main.splash"/>\n<category android:name="android.intent.category.DEFAULT"/>',
    VIEW('mainpage')],
 A + '.ui.activity.GroupJoinActivity': [VIEW('groupcode')],
 A + '.ui.activity.DynamicPasswordActivity': [VIEW('dynamicpwd')],
 A + '.receiver.BootBroadcastReceiver': ['<action android:name="android.intent.action.BOOT_COMPLETED"/>'],
 A + '.utils.network_state.NetworkStateReceiver': ['<action android:name="android.net.conn.CONNECTIVITY_CHANGE"/>'],
 'com.torsavex.awesome.rncache.poll.NetworkStateReceiver': ['<action android:name="android.net.conn.CONNECTIVITY_CHANGE"/>'],
 'com.cylavik.im.rtc.receiver.PhoneReceiver': ['<action android:name="android.intent.action.PHONE_STATE"/>'],
 'com.cylavik.im.login.auth.AccountChangeReceiver': ['<action android:name="com.guagua.account.ACCOUNTCHANGE"/>'],
 'com.cylavik.im.push.receiver.JiPushReceiver': ['<action android:name="cn.jpush.android.intent.REGISTRATION"/>\n'
    '<action android:name="cn.jpush.android.intent.MESSAGE_RECEIVED"/>\n<action android:name="cn.jpush.android.intent.NOTIFICATION_RECEIVED"/>\n'
    '<action android:name="cn.jpush.android.intent.NOTIFICATION_OPENED"/>\n<category android:name="com.cylavik.im.main"/>'],
 'com.torsavex.awesome.push.receiver.MiPushReceiver': ['<action android:name="com.xiaomi.mipush.RECEIVE_MESSAGE"/>'],
 'com.cylavik.im.push.receiver.MiPushReceiver': ['<action android:name="com.xiaomi.mipush.RECEIVE_MESSAGE"/>'],
 A + '.widget.desktopWidget.GGDesktopProvider': ['<action android:name="android.appwidget.action.APPWIDGET_UPDATE"/>'],
 A + '.widget.desktopWidget.GGDeskTopProviderSmall': ['<action android:name="android.appwidget.action.APPWIDGET_UPDATE"/>'],
 A + '.ui.auth.AuthenticatorService': ['<action android:name="android.accounts.AccountAuthenticator"/>'],
}
META = {A + '.widget.desktopWidget.GGDesktopProvider': [('android.appwidget.provider', '@xml/gg_desktop_widget_info')],
        A + '.widget.desktopWidget.GGDeskTopProviderSmall': [('android.appwidget.provider', '@xml/gg_desktop_widget_small_info')],
        A + '.ui.auth.AuthenticatorService': [('android.accounts.AccountAuthenticator', '@xml/authenticator')]}
EXPORTED = {A + '.wxapi.WXEntryActivity', 'tech.cylavik.component.push.activity.OpenClickActivity', A + '.ui.auth.AuthenticatorService', 'com.torsavex.awesome.wxcallback.WXEntryActivity', 'com.cylavik.im.platform.service.AccountService',
            A + '.model.source.remote.core.push.activity.OppoOpenClickActivity', A + '.model.source.remote.core.push.activity.XiaomiOpenClickActivity'}
PROVIDER_AUTH = {'com.torsavex.awesome.upgrade2.UpgradeContentProvider': A + '.upgrade2.provider',
                 'tech.cylavik.component.upgrade2.UpgradeContentProvider': A + '.component.upgrade2.provider'}
def ind(s, n): return '\n'.join(' ' * n + l for l in s.split('\n'))
L = ['<?xml version="1.0" encoding="utf-8"?>',
     '<!-- Written by tools/res-scan/gen_manifest.py from the first commit\'s components (see tools/res-scan/README.md). -->',
     '<manifest xmlns:android="http://schemas.android.com/apk/res/android"', '    package="com.cylavik.im.main" android:versionCode="2140" android:versionName="2.1.4.0">',
     '    <!-- the app version that the code states in its version checks and reports (2.1.4.0) -->',
     '    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="34"/>', '']
L += ['    <uses-permission android:name="android.permission.%s"/>' % p for p in PERMS]
L += ['    <uses-permission android:name="com.android.launcher.permission.INSTALL_SHORTCUT"/>', '']
# HuaweiChannelTrack reads the Huawei market's content provider (aapt v1 wants a name on <provider>: the package)
L += ['    <queries>', '        <package android:name="com.huawei.appmarket"/>', '    </queries>', '']
L += ['    <application', '        android:name=".app.MainApplication"', '        android:allowBackup="false"', '        android:icon="@mipmap/ic_launcher"',
      '        android:label="@string/app_name"', '        android:theme="@style/AppTheme">']
for key, val in [('QQ_APP_ID', 'qq-placeholder'), ('WEIBO_APP_ID', 'weibo-placeholder'), ('WEIXIN_APP_ID', 'wx-placeholder'),
                 ('MINI_PROGRAM_ID', 'mini-placeholder'), ('OPPO_APPKEY', 'OP-placeholder'), ('OPPO_APPSECRET', 'OP-placeholder'),
                 ('design_width', '750'), ('design_height', '1334'), ('XIAOMI_APPID', 'MI-placeholder'), ('XIAOMI_APPKEY', 'MI-placeholder'), ('com.huawei.hms.client.appid', 'appid=placeholder'),
                 ('IM_AUTH_RSA_PUBLIC_KEY', '')]:  # RSAUtils.init: the long-link server's RSA key (X.509 Base64), a deployment setting; empty = none
    L.append('        <meta-data android:name="%s" android:value="%s"/>' % (key, val))
L.append('')
# stand-ins in stubs/ that the app starts (asks/stubs4.md, stubs5.md)
comps += [['activity', 'com.google.android.cameraview.ui.ActivityLibraryCamera', False, 'stubs', 'android.app.Activity', True],
          ['activity', 'com.sina.weibo.sdk.share.ShareTransActivity', False, 'stubs', 'android.app.Activity', True]]
order = {'activity': 0, 'service': 1, 'receiver': 2, 'provider': 3}
for k, fq, ab, path, base, inst in sorted(comps, key=lambda c: (order[c[0]], c[1])):
    if ab or not inst or not os.path.exists('target/classes/' + fq.replace('.', '/') + '.class'): continue
    filters = FILTERS.get(fq, [])
    attrs = ['android:name="%s"' % fq]
    if k == 'provider':
        attrs += ['android:authorities="%s"' % PROVIDER_AUTH.get(fq, fq.lower()), 'android:exported="false"']
    elif filters or fq in EXPORTED:
        attrs.append('android:exported="true"')
    else:
        attrs.append('android:exported="false"')
    body = ''
    for f in filters:
        body += '            <intent-filter>\n' + ind(f, 16) + '\n            </intent-filter>\n'
    for n, v in META.get(fq, []):
        body += '            <meta-data android:name="%s" android:resource="%s"/>\n' % (n, v)
    if body: L.append('        <%s %s>\n%s        </%s>' % (k, '\n            '.join(attrs), body, k))
    else: L.append('        <%s %s/>' % (k, '\n            '.join(attrs)))
L += ['', '        <!-- FileProvider: the code asks for <package>, <package>.provider and <package>.fileprovider -->',
      '        <provider android:name="androidx.core.content.FileProvider"',
      '            android:authorities="com.cylavik.im.main.fileprovider;com.cylavik.im.main.provider;com.cylavik.im.main"',
      '            android:exported="false"', '            android:grantUriPermissions="true">',
      '            <meta-data android:name="android.support.FILE_PROVIDER_PATHS" android:resource="@xml/file_paths"/>',
      '        </provider>', '',
      '        <!-- the WireGuard backend\'s tunnel service (stubs/), as the library declares it -->',
      '        <service android:name="com.wireguard.android.backend.GoBackend$VpnService"',
      '            android:exported="false" android:permission="android.permission.BIND_VPN_SERVICE">',
      '            <intent-filter>', '                <action android:name="android.net.VpnService"/>', '            </intent-filter>',
      '        </service>', '    </application>', '</manifest>', '']
open('src/main/AndroidManifest.xml', 'w').write('\n'.join(L))
print(sum(1 for c in comps if not c[2] and c[5]), 'components')
