package nl.velradex.klaverjasscore;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int cell=0x7f020001;
        public static final int footer=0x7f020002;
        public static final int header=0x7f020003;
        public static final int icon=0x7f020004;
    }
    public static final class id {
        public static final int adView=0x7f070003;
        public static final int addRoundButton=0x7f070001;
        public static final int android_listWij=0x7f07000a;
        public static final int android_listZij=0x7f070011;
        public static final int footerGamelist=0x7f070000;
        public static final int header=0x7f070004;
        public static final int mainLayout=0x7f070002;
        public static final int menu_delete_last_round=0x7f07001a;
        public static final int menu_insert_round=0x7f070019;
        public static final int menu_start_new_game=0x7f07001b;
        public static final int natpitwij=0x7f070006;
        public static final int natpitzij=0x7f070007;
        public static final int saveButton=0x7f070018;
        public static final int text=0x7f070009;
        public static final int wijScore=0x7f070005;
        public static final int wij_Roem_Text=0x7f07000c;
        public static final int wij_Score_Edit=0x7f07000b;
        public static final int wij_min_roem_button=0x7f07000e;
        public static final int wij_nat_button=0x7f07000f;
        public static final int wij_pit_button=0x7f070010;
        public static final int wij_plus_roem_button=0x7f07000d;
        public static final int zijScore=0x7f070008;
        public static final int zij_Roem_Text=0x7f070013;
        public static final int zij_Score_Edit=0x7f070012;
        public static final int zij_min_roem_button=0x7f070015;
        public static final int zij_nat_button=0x7f070016;
        public static final int zij_pit_button=0x7f070017;
        public static final int zij_plus_roem_button=0x7f070014;
    }
    public static final class layout {
        public static final int footer_view=0x7f030000;
        public static final int game_score_list=0x7f030001;
        public static final int game_score_row=0x7f030002;
        public static final int no_rounds_row=0x7f030003;
        public static final int round_score_list=0x7f030004;
    }
    public static final class menu {
        public static final int list_menu=0x7f060000;
    }
    public static final class string {
        public static final int addround=0x7f04000d;
        public static final int app_name=0x7f040001;
        public static final int fout_geen_162=0x7f040008;
        public static final int menu_delete=0x7f040004;
        public static final int menu_insert=0x7f040003;
        public static final int menu_new=0x7f040005;
        public static final int minRoem=0x7f04000a;
        public static final int nat=0x7f04000c;
        public static final int no_game=0x7f040000;
        public static final int pit=0x7f04000b;
        public static final int plusRoem=0x7f040009;
        public static final int round_saved=0x7f040002;
        public static final int wij=0x7f040007;
        public static final int zij=0x7f040006;
    }
    public static final class style {
        public static final int WijZijHeaderStyle=0x7f050000;
    }
}
