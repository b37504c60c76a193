/*
 * Renders a full-screen terms-of-use page: a header row with a back button and title sits above a
 * card whose inner column scrolls through fixed Arabic sections and ends in a WhatsApp contact
 * button. Each section pairs SectionTitle with SectionContent, so every heading and body shares
 * one style. The only state is the card's scroll position and the context read during composition,
 * which the button's click handler uses later.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.BlackSecondary
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.utils.WhatsAppHelper

@Composable
fun TermsScreen(navController: NavHostController) {

    // LocalContext can only be read during composition, so it is captured here for the onClick
    // lambda, which runs later outside composition.
    val context = LocalContext.current

    // The background is applied before the inset paddings, so the colour extends under the status
    // and navigation bars while the content is pushed inside them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BlackPrimary)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        // The Card below uses weight(1f) inside this full-height column, so it takes all the
        // height left after the header.
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // If there is nothing to pop, popBackStack returns false and this handler ignores
                // the result.
                IconButton(onClick = { navController.popBackStack() }) {
                    // The auto-mirrored icon flips with the layout direction, so the way the arrow
                    // points depends on the locale's text direction.
                    Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = "رجوع", tint = GoldPrimary)
                }
                // weight(1f) gives the title all the width left after the icon button, and the end
                // padding keeps it off the row's edge.
                Text(text = "شروط الاستخدام", modifier = Modifier.weight(1f).padding(end = 32.dp), color = GoldPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            }

            // Because the card's height is bounded by the weight, long text scrolls inside the
            // card instead of pushing the page taller than the screen.
            Card(
                modifier = Modifier.fillMaxWidth().weight(1f),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = BlackSecondary),
                border = BorderStroke(1.dp, GoldPrimary.copy(alpha = 0.3f))
            ) {
                // verticalScroll comes after padding, so the 20dp inset stays fixed while the
                // content scrolls within it. rememberScrollState keeps the offset across
                // recompositions.
                Column(modifier = Modifier.fillMaxSize().padding(20.dp).verticalScroll(rememberScrollState())) {
                    Text(text = "آخر تحديث: 9 مارس 2026", modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp), color = GoldPrimary.copy(alpha = 0.7f), fontSize = 12.sp, textAlign = TextAlign.Center)

                    // Each body is a single Text, and bullet lists are built inside the string
                    // from a blank line followed by "•" lines separated by "\n".
                    SectionTitle("قبول الشروط")
                    SectionContent("باستخدام تطبيق سوبر سوق، فإنك توافق على الالتزام بهذه الشروط والأحكام. إذا لم توافق على هذه الشروط، يرجى عدم استخدام التطبيق.")

                    SectionTitle("وصف الخدمة")
                    SectionContent("سوبر سوق هو تطبيق يربط بين البائعين والمشترين في محافظة السويداء للمعاملات التجارية المتعلقة بالسيارات والعقارات والأراضي. نحن نوفر المنصة فقط ولا نشارك مباشرة في المعاملات.")

                    SectionTitle("مسؤوليات المستخدم")
                    SectionContent("بصفتك مستخدمًا، تتعهد بالتالي:\n\n• تقديم معلومات دقيقة وصحيحة\n• عدم نشر إعلانات كاذبة أو مضللة\n• احترام المستخدمين الآخرين\n• عدم استخدام التطبيق لأغراض غير قانونية\n• حماية حسابك وكلمة المرور")

                    SectionTitle("الأنشطة المحظورة")
                    SectionContent("يحظر بشدة القيام بالأنشطة التالية:\n\n• نشر إعلانات لسلع غير قانونية\n• الاحتيال أو الخداع\n• انتحال شخصية شخص آخر\n• إرسال رسائل غير مرغوب فيها\n• محاولة اختراق أمان التطبيق")

                    SectionTitle("المعاملات التجارية")
                    SectionContent("سوبر سوق ليس طرفًا في المعاملات التجارية بين المستخدمين. نحن لسنا مسؤولين عن:\n\n• جودة السلع أو الخدمات\n• دفعات أو تحويلات مالية\n• نزاعات بين المستخدمين\n• خسائر مالية ناتجة عن المعاملات")

                    SectionTitle("الملكية الفكرية")
                    SectionContent("جميع الحقوق في تطبيق سوبر سوق ومحتوياته محفوظة. لا يحق لك نسخ أو تعديل أو توزيع أي جزء من التطبيق دون إذن كتابي مسبق.")

                    SectionTitle("تحديد المسؤولية")
                    SectionContent("لا نكون مسؤولين عن أي أضرار مباشرة أو غير مباشرة تنشأ عن استخدامك للتطبيق، بما في ذلك على سبيل المثال لا الحصر:\n\n• خسارة الأرباح\n• خسارة البيانات\n• الأضرار الناتجة عن المعاملات التجارية")

                    SectionTitle("إنهاء الخدمة")
                    SectionContent("نحتفظ بالحق في إنهاء حسابك أو إيقاف وصولك إلى التطبيق في أي وقت لأي سبب، بما في ذلك انتهاك هذه الشروط.")

                    SectionTitle("تغيير الشروط")
                    SectionContent("نحتفظ بالحق في تعديل هذه الشروط من وقت لآخر. سيتم إعلامك بأي تغييرات مهمة عبر التطبيق أو البريد الإلكتروني.")

                    SectionTitle("التواصل معنا")
                    // This uses a plain Text rather than SectionContent, giving it gray colour and
                    // 12dp of bottom padding to separate it from the button.
                    Text(text = "يسعدنا التواصل معك للإجابة على استفساراتك", modifier = Modifier.padding(bottom = 12.dp), color = Color.Gray, fontSize = 14.sp)
                    // The click passes the captured context and a fixed message. How WhatsApp is
                    // opened, and what happens if that fails, is decided inside WhatsAppHelper.
                    Button(
                        onClick = {
                            WhatsAppHelper.openWhatsAppWithMessage(context, "مرحباً، أتواصل معكم بخصوص شروط الاستخدام في تطبيق سوبر سوق")
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF25D366))
                    ) {
                        Text("تواصل عبر واتساب", color = Color.White, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/**
 * The 24dp top padding separates sections. On the first title it adds to the date line's 24dp
 * bottom padding, leaving a 48dp gap.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(text = text, modifier = Modifier.padding(top = 24.dp, bottom = 12.dp), color = GoldPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun SectionContent(text: String) {
    // A 20sp line height on 14sp text spaces out multi-line bullet bodies. The 8dp bottom padding
    // plus the next title's 24dp top padding gives 32dp between sections.
    Text(text = text, modifier = Modifier.padding(bottom = 8.dp), color = Color.White, fontSize = 14.sp, lineHeight = 20.sp)
}
