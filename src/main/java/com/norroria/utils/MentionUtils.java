/*
 * Replaces mention placeholders of the form @[...] with "@" plus a profile name. Matches are
 * paired in order with entries of the profile list, and the text is then rebuilt through
 * span-marked replacement.
 */
package com.norroria.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.norroria.api.contacts.ProfileDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionUtils {
   /**
    * The lazy group stops at the first closing bracket, so "@[a] and @[b]" gives two matches, not
    * one.
    */
   public final Pattern mention = Pattern.compile("@\\[(.*?)\\]");

   public MentionUtils(){
   }
   public SpannableStringBuilder getFormattedMentionText(String messageText, List<ProfileDetails> profileDetailsList) {
      SpannableString spannableString = new SpannableString(messageText);

         SpannableString text = new SpannableString(spannableString);
         SpannableStringBuilder spfinal = new SpannableStringBuilder(spannableString);
         // An empty profile list returns an unchanged copy of the text.
         if(!profileDetailsList.isEmpty()) {
             Matcher matcher = mention.matcher(text);

             List<CharSequence> destinations = new ArrayList<>();
             List<String> sources = new ArrayList<>();
             int position = 0;
             while (matcher.find()) {
                 String name = null;
                 ProfileDetails profileDetails = null;
                 // Once the matches outnumber the profiles, or an entry is null, the match is
                 // skipped without moving position. With one profile "Ann", "@[1] hi @[2]" becomes
                 // "@Ann hi @[2]".
                 if (position < profileDetailsList.size()) {
                     profileDetails = profileDetailsList.get(position);
                 }
                 if(profileDetails != null) {
                     name = profileDetails.getName();
                 }else{
                     continue;
                 }
                 position++;
                 SpannableString destination = new SpannableString("@" + name);
                 destinations.add(destination);
                 sources.add(matcher.group(0));
             }
             int size = sources.size();
             spfinal = replace(text,
                     sources.toArray(new String[size]),
                     destinations.toArray(new CharSequence[size]));
         }

         return spfinal;
      }


   /**
    * Runs in two passes. First each source occurrence is marked with its own span, then each span
    * is replaced. Spans move with the text, so positions stay correct as earlier replacements
    * change its length.
    */
   public static SpannableStringBuilder replace(CharSequence template,
                                                String[] sources, CharSequence[] destinations) {
      SpannableStringBuilder tb = new SpannableStringBuilder(template);
      int tlastpos = 0;
      for (String source : sources) {
         // The search starts after the previous match, so repeated placeholder text maps to
         // successive occurrences. A source that is not found gets no span, so the second pass
         // leaves it alone.
         int start = TextUtils.indexOf(tb, source, tlastpos);
         int length = source.length();
         if (start >= 0) {
            tlastpos = start + length;
            tb.setSpan(source, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         }
      }

      for (int i = 0; i < sources.length; i++) {
         int start = tb.getSpanStart(sources[i]);
         int end = tb.getSpanEnd(sources[i]);
         if (start >= 0) {
            tb.replace(start, end, destinations[i]);
         }
      }

      return tb;
   }
}
